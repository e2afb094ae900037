/* Stand-in for Huawei's AppGallery install-referrer API (com.huawei.hms:ads-installreferrer), which no registry here
 * serves; Branch's referrer code links against it. */
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
