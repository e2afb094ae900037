package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;

import java.util.List;

/** Stand-in for the Samsung Pay SDK's entry class: status and wallet info of the Samsung Pay app. */
public class SamsungPay extends SpaySdk {
    public SamsungPay(Context context, PartnerInfo partnerInfo) {
        super(context, partnerInfo);
    }

    public void getSamsungPayStatus(StatusListener listener) {
        SamsungPayDevice.getStatus(partnerInfo, listener);
    }

    public void getWalletInfo(List<String> keys, StatusListener listener) {
        SamsungPayDevice.getWalletInfo(partnerInfo, keys, listener);
    }

    /** The stand-in Samsung Pay app is never out of date, so there is no update page to show. */
    public void goToUpdatePage() {
    }

    public void activateSamsungPay() {
        SamsungPayDevice.activate();
    }
}
