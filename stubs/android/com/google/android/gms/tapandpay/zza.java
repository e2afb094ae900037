package com.google.android.gms.tapandpay;

import com.google.android.gms.common.Feature;

/** Stand-in for the TapAndPay SDK's feature list: the feature push-provisioning sessions need. */
public final class zza {
    public static final Feature zzm = new Feature("tapandpay_push_provision_session", 1L);

    private zza() {
    }
}
