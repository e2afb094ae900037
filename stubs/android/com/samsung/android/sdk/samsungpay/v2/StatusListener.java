package com.samsung.android.sdk.samsungpay.v2;

import android.os.Bundle;

/** Stand-in for the Samsung Pay SDK's status callback. */
public interface StatusListener {
    void onSuccess(int status, Bundle bundle);

    void onFail(int errorCode, Bundle bundle);
}
