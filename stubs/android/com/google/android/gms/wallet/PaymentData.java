// Stand-in for Google Pay (com.google.android.gms.wallet), which is not served; see README.
package com.google.android.gms.wallet;

/** The answer of the payment sheet, as the JSON text of the Google Pay API. */
public final class PaymentData {
    private final String json;

    private PaymentData(String json) {
        this.json = json;
    }

    /**
     * The payment data a result intent carries as JSON under "paymentData", or null.
     */
    public static PaymentData getFromIntent(android.content.Intent data) {
        String json = data.getStringExtra("paymentData");
        return json == null ? null : new PaymentData(json);
    }

    public String toJson() {
        return json;
    }
}
