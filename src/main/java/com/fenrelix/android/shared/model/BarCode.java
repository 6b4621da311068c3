package com.fenrelix.android.shared.model;

import io.realm.RealmModel;

import java.io.Serializable;

/**
 * A boarding bar code of one reserved seat. Serializable so it travels inside a parcelled Reserved.
 */
public class BarCode implements RealmModel, Serializable {

    private String id;
    private String format;
    private String message;
    private String encoding;
    private String type;
    private String image;

    public String getId() {
        return id;
    }

    /**
     * The bar code picture, as Base64 of a PNG.
     */
    public String getImage() {
        return image;
    }
}
