package com.google.android.gms.internal.tapandpay;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tapandpay.TapAndPayDevice;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Stand-in for the TapAndPay SDK's remote call that reads the active wallet id. */
public final class zzs implements RemoteCall<zzak, TaskCompletionSource<String>> {
    public zzs(zzah client) {
    }

    @Override
    public void accept(zzak client, TaskCompletionSource<String> result) {
        // Answers from the in-memory TapAndPayDevice, where the real call asks the service.
        Task<String> walletId = TapAndPayDevice.getActiveWalletId();
        if (walletId.isSuccessful()) {
            result.setResult(walletId.getResult());
        } else {
            result.setException(walletId.getException());
        }
    }
}
