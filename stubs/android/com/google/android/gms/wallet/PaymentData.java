// Stand-in for Google Pay (com.google.android.gms.wallet), which is not served; see README.
package com.google.android.gms.wallet;

/** The request or answer as the JSON text of the Google Pay API. */
public final class PaymentData {
    private final String json;

    private PaymentData(String json) {
        this.json = json;
    }

    public static PaymentData fromJson(String json) {
        return new PaymentData(json);
    }

    public String toJson() {
        return json;
    }
}
