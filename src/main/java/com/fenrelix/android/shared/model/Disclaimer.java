package com.fenrelix.android.shared.model;

import io.realm.RealmModel;

import java.io.Serializable;

/**
 * A notice attached to a reserved seat. Serializable so it travels inside a parcelled Reserved.
 */
public class Disclaimer implements RealmModel, Serializable {

    private Long id;
    private String position;
    private Long order;
    private Boolean emailEnabled;
    private Boolean buyEnabled;
    private String escapedDisclaimer;
}
