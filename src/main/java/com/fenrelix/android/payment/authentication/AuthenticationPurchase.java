package com.fenrelix.android.payment.authentication;

/**
 * The page where the card's bank authenticates the buyer before the payment goes on.
 */
public class AuthenticationPurchase {

    private String redirectUrl;

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
