package com.google.android.gms.tapandpay.issuer;

/** Stand-in for the TapAndPay SDK's push-tokenize request: the card the issuer hands to Google Pay. */
public final class PushTokenizeRequest {
    private int network;
    private int tokenServiceProvider;
    private byte[] opaquePaymentCard;
    private String lastDigits;
    private UserAddress userAddress;
    private String displayName;

    private PushTokenizeRequest() {
    }

    public int getTokenServiceProvider() {
        return tokenServiceProvider;
    }

    public byte[] getOpaquePaymentCard() {
        return opaquePaymentCard;
    }

    public static final class Builder {
        private final PushTokenizeRequest request = new PushTokenizeRequest();

        public Builder setNetwork(int network) {
            request.network = network;
            return this;
        }

        public Builder setTokenServiceProvider(int tokenServiceProvider) {
            request.tokenServiceProvider = tokenServiceProvider;
            return this;
        }

        public Builder setOpaquePaymentCard(byte[] opaquePaymentCard) {
            request.opaquePaymentCard = opaquePaymentCard;
            return this;
        }

        public Builder setLastDigits(String lastDigits) {
            request.lastDigits = lastDigits;
            return this;
        }

        public Builder setUserAddress(UserAddress userAddress) {
            request.userAddress = userAddress;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            request.displayName = displayName;
            return this;
        }

        public PushTokenizeRequest build() {
            return request;
        }
    }
}
