/*
 * Builds the API client: each buildClient call returns a new zzak built from the given context,
 * looper, settings and connection listeners, and the options object is not used.
 */
package com.google.android.gms.tapandpay;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.tapandpay.zzak;

final class zzb extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        return new zzak(context, looper, connectionCallbacks, connectionFailedListener, clientSettings);
    }
}
