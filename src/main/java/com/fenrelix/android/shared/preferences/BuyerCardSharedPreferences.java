/*
 * Saves the buyer's details and billing address in the private buyer_card preference file, each
 * under its own key as a Gson string. Each save overwrites only its own key. apply writes the
 * change in memory at once and persists it to disk in the background. Nothing here reads the
 * values back.
 */
package com.fenrelix.android.shared.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrelix.android.payment.buyer.Address;
import com.fenrelix.android.payment.buyer.BuyerInfo;
import com.google.gson.Gson;

/**
 * The buyer's details and billing address, kept as JSON to fill the next purchase.
 */
public class BuyerCardSharedPreferences {

    private static final String NAME = "buyer_card";
    private static final String BUYER_INFO = "buyer_info";
    private static final String ADDRESS = "address";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private BuyerCardSharedPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static BuyerCardSharedPreferences create(Context context) {
        return new BuyerCardSharedPreferences(context.getSharedPreferences(NAME, Context.MODE_PRIVATE));
    }

    public void saveBuyerInfo(BuyerInfo buyerInfo) {
        preferences.edit().putString(BUYER_INFO, gson.toJson(buyerInfo)).apply();
    }

    public void saveAddress(Address address) {
        preferences.edit().putString(ADDRESS, gson.toJson(address)).apply();
    }
}
