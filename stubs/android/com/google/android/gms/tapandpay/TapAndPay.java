package com.google.android.gms.tapandpay;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.tapandpay.zzah;

/**
 * Stand-in for the entry class of Google's TapAndPay issuer SDK (play-services-tapandpay), which no
 * registry serves. The wallet behind it is {@link TapAndPayDevice}.
 */
public final class TapAndPay {
    public static final Api<Api.ApiOptions.NoOptions> TAP_AND_PAY_API =
            new Api<>("TapAndPay.TAP_AND_PAY_API", new zzb(), new Api.ClientKey<>());

    private TapAndPay() {
    }

    public static TapAndPayClient getClient(Context context) {
        return new zzah(context);
    }

    public interface DataChangedListener {
        void onDataChanged();
    }
}
