package com.fenrelix.android.shared;

import io.realm.RealmModel;

import java.util.Date;

/**
 * A bus station. sanitizedLabel is the label lower-cased without accents, for searching.
 */
public class Station implements RealmModel {

    private Long id;
    private String name;
    private String label;
    private String stateCode;
    private double latitude;
    private double longitude;
    private Date lastSelected;
    private boolean enabled;
    private String nickname;
    private String sanitizedLabel;
    private String url;

    public Station() {
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }
}
