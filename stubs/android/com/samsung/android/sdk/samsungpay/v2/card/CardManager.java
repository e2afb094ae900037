/*
 * Hands card listing and adding to SamsungPayDevice, ignoring the card filter.
 */
package com.samsung.android.sdk.samsungpay.v2.card;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SamsungPayDevice;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

/** Stand-in for the Samsung Pay SDK's card manager: lists and adds the wallet's cards. */
public class CardManager extends SpaySdk {
    public CardManager(Context context, PartnerInfo partnerInfo) {
        super(context, partnerInfo);
    }

    public void getAllCards(Bundle cardFilter, GetCardListener listener) {
        SamsungPayDevice.getAllCards(partnerInfo, listener);
    }

    public void addCard(AddCardInfo addCardInfo, AddCardListener listener) {
        SamsungPayDevice.addCard(partnerInfo, addCardInfo, listener);
    }
}
