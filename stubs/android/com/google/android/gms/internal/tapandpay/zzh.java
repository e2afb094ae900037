package com.google.android.gms.internal.tapandpay;

import android.app.PendingIntent;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tapandpay.TapAndPayDevice;
import com.google.android.gms.tapandpay.issuer.CreatePushProvisionSessionRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Stand-in for the TapAndPay SDK's remote call that opens a push-provisioning session. */
public final class zzh implements RemoteCall<zzak, TaskCompletionSource<PendingIntent>> {
    public zzh(zzah client, CreatePushProvisionSessionRequest request) {
    }

    @Override
    public void accept(zzak client, TaskCompletionSource<PendingIntent> result) {
        // Always fails with noProvisioningSessions instead of asking the service.
        result.setException(TapAndPayDevice.noProvisioningSessions());
    }
}
