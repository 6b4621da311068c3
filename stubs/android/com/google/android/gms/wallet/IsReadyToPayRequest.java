// Stand-in for Google Pay (com.google.android.gms.wallet), which is not served; see README.
package com.google.android.gms.wallet;

/** The request or answer as the JSON text of the Google Pay API. */
public final class IsReadyToPayRequest {
    private final String json;

    private IsReadyToPayRequest(String json) {
        this.json = json;
    }

    public static IsReadyToPayRequest fromJson(String json) {
        return new IsReadyToPayRequest(json);
    }

    public String toJson() {
        return json;
    }
}
