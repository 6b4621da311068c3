package com.fenrelix.android.payment.passenger;

import io.realm.RealmModel;

import java.util.Date;

/**
 * A passenger the buyer has travelled with, kept to fill later purchases.
 */
public class Passenger implements RealmModel {

    public static final int MINIMUM_DOCUMENT_LENGTH = 5;
    public static final int MAXIMUM_DOCUMENT_LENGTH = 15;

    private String name;
    private String document;
    private String cpf;
    private Date birthDate;
    private boolean hasInsurance;
    private String buyerEmail;
    private Date lastSelected;

    public Passenger() {
    }

    public String getDocument() {
        return document;
    }
}
