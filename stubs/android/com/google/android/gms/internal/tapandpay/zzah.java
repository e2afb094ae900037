package com.google.android.gms.internal.tapandpay;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tapandpay.TapAndPay;
import com.google.android.gms.tapandpay.TapAndPayClient;
import com.google.android.gms.tapandpay.TapAndPayDevice;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the TapAndPay SDK's client: a GoogleApi whose public calls go to the device's
 * wallet, {@link TapAndPayDevice}.
 */
public final class zzah extends GoogleApi<Api.ApiOptions.NoOptions> implements TapAndPayClient {
    private final List<TapAndPay.DataChangedListener> listeners = new CopyOnWriteArrayList<>();
    /** The device holds it weakly, so the listeners go away with their client. */
    private final TapAndPay.DataChangedListener dispatcher = () -> {
        for (TapAndPay.DataChangedListener listener : listeners) listener.onDataChanged();
    };

    public zzah(Context context) {
        super(context, TapAndPay.TAP_AND_PAY_API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
        TapAndPayDevice.registerDataChangedListener(dispatcher);
    }

    /**
     * Answered straight from the in-memory TapAndPayDevice, without Google Play services, which
     * the TapAndPay SDK's client goes through.
     */
    @Override
    public Task<String> getActiveWalletId() {
        return TapAndPayDevice.getActiveWalletId();
    }

    @Override
    public Task<String> getStableHardwareId() {
        return TapAndPayDevice.getStableHardwareId();
    }

    @Override
    public Task<TokenStatus> getTokenStatus(int tokenServiceProvider, String issuerTokenId) {
        return TapAndPayDevice.getTokenStatus(tokenServiceProvider, issuerTokenId);
    }

    @Override
    public void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode) {
        TapAndPayDevice.pushTokenize(activity, request, requestCode);
    }

    @Override
    public void tokenize(Activity activity, String issuerTokenId, int tokenServiceProvider, String displayName, int network, int requestCode) {
        // The display name and network are dropped here, unlike the TapAndPay SDK, which hands
        // them to Google Pay's tokenize screen.
        TapAndPayDevice.tokenize(activity, issuerTokenId, tokenServiceProvider, requestCode);
    }

    @Override
    public void createWallet(Activity activity, int requestCode) {
        TapAndPayDevice.createWallet(activity, requestCode);
    }

    @Override
    public void registerDataChangedListener(TapAndPay.DataChangedListener listener) {
        listeners.add(listener);
    }
}
