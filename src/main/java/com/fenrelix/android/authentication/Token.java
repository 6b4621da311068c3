package com.fenrelix.android.authentication;

import java.util.Date;

/**
 * The access token a sign-in gives, sent in the Authorization header, and the day it stops working.
 */
public class Token {

    private String token;
    private Date expirationDate;

    public Token(String token, Date expirationDate) {
        this.token = token;
        this.expirationDate = expirationDate;
    }

    public String getToken() {
        return token;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }
}
