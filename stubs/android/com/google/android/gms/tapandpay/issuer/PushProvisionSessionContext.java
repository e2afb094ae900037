package com.google.android.gms.tapandpay.issuer;

/** Stand-in for the TapAndPay SDK's handle of an open push-provisioning session. */
public final class PushProvisionSessionContext {
    private final String sessionId;
    private final String walletId;

    public PushProvisionSessionContext(String sessionId, String walletId) {
        this.sessionId = sessionId;
        this.walletId = walletId;
    }
}
