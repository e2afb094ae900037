package com.samsung.android.sdk.samsungpay.v2;

import android.os.Bundle;

/** Stand-in for the Samsung Pay SDK's partner identity: the service id Samsung issued, and its data. */
public class PartnerInfo {
    private final String serviceId;

    public PartnerInfo(String serviceId, Bundle data) {
        this.serviceId = serviceId;
    }

    public String getServiceId() {
        return serviceId;
    }
}
