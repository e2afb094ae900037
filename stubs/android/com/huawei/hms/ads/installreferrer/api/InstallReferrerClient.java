/* Stand-in for Huawei's AppGallery install-referrer API (com.huawei.hms:ads-installreferrer), which no registry here
 * serves; Branch's referrer code links against it. There is no AppGallery referrer service to bind to, so a
 * connection reports SERVICE_UNAVAILABLE as the real client does on a device without it. */
package com.huawei.hms.ads.installreferrer.api;

import android.content.Context;

public class InstallReferrerClient {
    private static final int SERVICE_UNAVAILABLE = 1;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        listener.onInstallReferrerSetupFinished(SERVICE_UNAVAILABLE);
    }

    public ReferrerDetails getInstallReferrer() {
        throw new IllegalStateException("Not connected to the AppGallery referrer service");
    }

    public void endConnection() {
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }
}
