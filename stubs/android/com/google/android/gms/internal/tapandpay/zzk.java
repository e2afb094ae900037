package com.google.android.gms.internal.tapandpay;

import android.app.PendingIntent;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tapandpay.TapAndPayDevice;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Stand-in for the TapAndPay SDK's remote call that completes a push-provisioning session. */
public final class zzk implements RemoteCall<zzak, TaskCompletionSource<PendingIntent>> {
    public zzk(zzah client, String sessionId) {
    }

    @Override
    public void accept(zzak client, TaskCompletionSource<PendingIntent> result) {
        // Always fails with noProvisioningSessions rather than asking the service.
        result.setException(TapAndPayDevice.noProvisioningSessions());
    }
}
