/*
 * Builds a Samsung Pay provider in which the Samsung Pay, card and payment managers share one
 * PartnerInfo. That PartnerInfo joins the caller's partner service id with a bundle that sets the
 * partner service type to APP2APP. The account API, schedulers, response handler, device info and
 * logger are passed on unchanged.
 */
package com.evvemex.sdk.pays;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.card.CardManager;
import com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager;

import core.Logger;

import io.reactivex.Scheduler;

import network.ResponseHandler;

public final class SamsungPayProviderFactory {
    /**
     * Creates the Samsung Pay provider with an APP2APP partner service type.
     *
     * @param partnerServiceId - Samsung Pay partner service id
     * @param context          - Host application context
     * @return instance of a handler of samsung pay types
     */
    public static SamsungPayProvider.SamsungPayProviderImpl create(String partnerServiceId,
                                                                   Context context,
                                                                   AccountApi api,
                                                                   Scheduler ioScheduler,
                                                                   Scheduler mainScheduler,
                                                                   ResponseHandler responseHandler,
                                                                   DeviceInfo deviceInfo,
                                                                   Logger logger) {
        // The bundle is sized for its single entry, the partner service type key, whose value is
        // the APP2APP enum's string form.
        Bundle bundle = new Bundle(1);
        bundle.putString("PartnerServiceType", SpaySdk.ServiceType.APP2APP.toString());
        // This single PartnerInfo is given to all three Samsung SDK objects below, so they all use
        // the same service id and service type.
        PartnerInfo info = new PartnerInfo(partnerServiceId, bundle);
        return new SamsungPayProvider.SamsungPayProviderImpl(context,
                                                             api,
                                                             new SamsungPay(context, info),
                                                             new CardManager(context, info),
                                                             new PaymentManager(context, info),
                                                             ioScheduler,
                                                             mainScheduler,
                                                             responseHandler,
                                                             deviceInfo,
                                                             logger);
    }
}
