package com.fenrelix.android.authentication;

/**
 * The person using the app: identified after signing in, anonymous when only an email is known.
 */
public interface User {

    boolean isIdentifiedLoggedIn();

    boolean isAnonymousLoggedIn();

    String getEmail();

    void setEmail(String email);

    String getName();

    void setName(String name);

    Token getToken();

    String getTaxCampaign();
}
