// Stand-in for Google Pay (com.google.android.gms.wallet), which is not served; see README.
package com.google.android.gms.wallet;

/** The request or answer as the JSON text of the Google Pay API. */
public final class PaymentDataRequest {
    private final String json;

    private PaymentDataRequest(String json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest(json);
    }

    public String toJson() {
        return json;
    }
}
