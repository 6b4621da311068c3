/*
 * Stores and reads the current user's email, name, token with its expiry, and a tax campaign value
 * in a private preferences file. Whether the user counts as signed in is worked out on each call
 * from what is stored, not kept in a field, so each write is seen by the next check. Instances
 * come only from create.
 */
package com.fenrelix.android.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrelix.android.authentication.Token;
import com.fenrelix.android.authentication.User;

import java.util.Date;

/**
 * The current user, kept in SharedPreferences. A stored token means an identified (signed-in) user;
 * an email without a token means an anonymous one.
 */
public class CurrentUserSharedPreferences implements User {

    private static final String NAME = "current_user";
    private static final String EMAIL = "email";
    private static final String USER_NAME = "name";
    private static final String TOKEN = "token";
    private static final String TOKEN_EXPIRATION = "token_expiration";
    private static final String TAX_CAMPAIGN = "tax_campaign";

    private final SharedPreferences preferences;

    private CurrentUserSharedPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static CurrentUserSharedPreferences create(Context context) {
        return new CurrentUserSharedPreferences(context.getSharedPreferences(NAME, Context.MODE_PRIVATE));
    }

    @Override
    public boolean isIdentifiedLoggedIn() {
        // Identified depends only on whether a token string is stored; an expired token still
        // counts.
        return preferences.getString(TOKEN, null) != null;
    }

    @Override
    public boolean isAnonymousLoggedIn() {
        // Anonymous needs a stored email and no token, so a user with neither counts as neither
        // kind.
        return !isIdentifiedLoggedIn() && getEmail() != null;
    }

    @Override
    public String getEmail() {
        return preferences.getString(EMAIL, null);
    }

    @Override
    public void setEmail(String email) {
        // apply updates the in-memory values at once and writes to disk in the background, so the
        // next getEmail already sees the new value.
        preferences.edit().putString(EMAIL, email).apply();
    }

    @Override
    public String getName() {
        return preferences.getString(USER_NAME, null);
    }

    @Override
    public void setName(String name) {
        preferences.edit().putString(USER_NAME, name).apply();
    }

    @Override
    public Token getToken() {
        String token = preferences.getString(TOKEN, null);
        // A missing expiry reads as 0, which gives a Date at the epoch.
        return token == null ? null : new Token(token, new Date(preferences.getLong(TOKEN_EXPIRATION, 0)));
    }

    /**
     * Keeps the token a sign-in gave, which makes the user identified.
     */
    public void setToken(Token token) {
        // Token and expiry go in one edit so they are stored together. The token must not be null.
        preferences.edit().putString(TOKEN, token.getToken()).putLong(TOKEN_EXPIRATION, token.getExpirationDate().getTime()).apply();
    }

    @Override
    public String getTaxCampaign() {
        return preferences.getString(TAX_CAMPAIGN, null);
    }
}
