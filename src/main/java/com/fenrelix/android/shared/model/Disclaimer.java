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

    public String getPosition() {
        return position;
    }

    public Long getOrder() {
        return order;
    }

    public Boolean getEmailEnabled() {
        return emailEnabled;
    }

    public String getEscapedDisclaimer() {
        return escapedDisclaimer;
    }

    /**
     * Disclaimers with the same text are the same notice.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof Disclaimer && java.util.Objects.equals(escapedDisclaimer, ((Disclaimer) other).escapedDisclaimer);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(escapedDisclaimer);
    }
}
