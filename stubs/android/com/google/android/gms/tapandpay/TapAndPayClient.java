package com.google.android.gms.tapandpay;

import android.app.Activity;

import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the TapAndPay SDK's client interface: the calls the app makes. Activity flows answer
 * through the activity's onActivityResult with the given request code.
 */
public interface TapAndPayClient {
    Task<String> getActiveWalletId();

    Task<String> getStableHardwareId();

    Task<TokenStatus> getTokenStatus(int tokenServiceProvider, String issuerTokenId);

    void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode);

    void tokenize(Activity activity, String issuerTokenId, int tokenServiceProvider, String displayName, int network, int requestCode);

    void createWallet(Activity activity, int requestCode);

    void registerDataChangedListener(TapAndPay.DataChangedListener listener);
}
