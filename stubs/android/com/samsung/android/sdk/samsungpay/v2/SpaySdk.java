package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;

/**
 * Stand-in for the base class of the Samsung Pay SDK, which Samsung hands out and no registry
 * serves. The Samsung Pay app behind it is {@link SamsungPayDevice}.
 */
public abstract class SpaySdk {
    protected final PartnerInfo partnerInfo;

    protected SpaySdk(Context context, PartnerInfo partnerInfo) {
        this.partnerInfo = partnerInfo;
    }

    public enum ServiceType {
        APP2APP
    }
}
