package com.google.android.gms.internal.tapandpay;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/**
 * Stand-in for the TapAndPay SDK's connection to Google Play services' TapAndPay service. Calls
 * made through it (GoogleApi.doRead) need that service; where Play services are missing they fail
 * with the connection error, as the real ones do.
 */
public final class zzak extends GmsClient<IInterface> {
    private static final int SERVICE_ID = 79;

    public zzak(Context context, Looper looper, ConnectionCallbacks connectionCallbacks,
                OnConnectionFailedListener connectionFailedListener, ClientSettings clientSettings) {
        super(context, looper, SERVICE_ID, clientSettings, connectionCallbacks, connectionFailedListener);
    }

    @Override
    protected IInterface createServiceInterface(IBinder binder) {
        return () -> binder;
    }

    @Override
    protected String getServiceDescriptor() {
        return "com.google.android.gms.tapandpay.internal.ITapAndPayService";
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.gms.tapandpay.service.BIND";
    }
}
