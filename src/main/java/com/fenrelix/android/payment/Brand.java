/*
 * Each brand carries the drawable shown for it. A digital wallet also carries its gateway settings
 * and the authorization methods and card brands it accepts. Only GOOGLE_PAY has wallet attributes;
 * card brands pass null, so callers must check getWalletAttributes before using it.
 */
package com.fenrelix.android.payment;

import com.fenrelix.android.R;

import java.util.Arrays;
import java.util.List;

/**
 * Card brands and digital wallets, by the names the payment API gives them.
 */
public enum Brand {
    VISA(R.drawable.ic_brand_visa, null),
    MASTERCARD(R.drawable.ic_brand_mastercard, null),
    AMEX(R.drawable.ic_brand_amex, null),
    ELO(R.drawable.ic_brand_elo, null),
    HIPERCARD(R.drawable.ic_brand_hipercard, null),
    DINERS(R.drawable.ic_brand_diners, null),
    /**
     * Arrays.asList gives fixed-size lists, so adding to or removing from the lists returned by
     * the getters throws UnsupportedOperationException.
     */
    GOOGLE_PAY(R.drawable.ic_brand_google_pay, new WalletAttributes("fenrelix", "fenrelix",
            Arrays.asList("PAN_ONLY", "CRYPTOGRAM_3DS"), Arrays.asList("VISA", "MASTERCARD", "AMEX", "ELO")));

    private final int icon;
    private final WalletAttributes walletAttributes;

    Brand(int icon, WalletAttributes walletAttributes) {
        this.icon = icon;
        this.walletAttributes = walletAttributes;
    }

    /**
     * A drawable resource id, ready for an ImageView.
     */
    public int getIcon() {
        return icon;
    }

    /**
     * The payment gateway set up for a digital wallet; null for card brands.
     */
    public WalletAttributes getWalletAttributes() {
        return walletAttributes;
    }

    public static class WalletAttributes {
        private final String gatewayName;
        private final String gatewayId;
        private final List<String> authorizationMethods;
        private final List<String> supportedCardBrands;

        /**
         * The constructor is package-private, so only code in this package can create wallet
         * attributes.
         */
        WalletAttributes(String gatewayName, String gatewayId, List<String> authorizationMethods, List<String> supportedCardBrands) {
            this.gatewayName = gatewayName;
            this.gatewayId = gatewayId;
            this.authorizationMethods = authorizationMethods;
            this.supportedCardBrands = supportedCardBrands;
        }

        public String getGatewayName() {
            return gatewayName;
        }

        public String getGatewayId() {
            return gatewayId;
        }

        public List<String> getAuthorizationMethods() {
            return authorizationMethods;
        }

        public List<String> getSupportedCardBrands() {
            return supportedCardBrands;
        }
    }
}
