package com.samsung.android.sdk.samsungpay.v2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.samsungpay.v2.card.AddCardInfo;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardListener;
import com.samsung.android.sdk.samsungpay.v2.card.Card;
import com.samsung.android.sdk.samsungpay.v2.card.GetCardListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the phone's Samsung Pay app that the Samsung Pay SDK talks to, kept in memory for
 * the process: whether it is set up (then it has a wallet user id), the device id and the cards
 * added. An added card gets as card id the provisioning payload the issuer put in it. Answers
 * come on the main thread, as the SDK's do; a partner without a service id is refused.
 */
public final class SamsungPayDevice {
    private static final int ERROR_NONE = 0;
    private static final int SPAY_NOT_READY = 1;
    private static final int SPAY_READY = 2;
    private static final int ERROR_PARTNER_INFO_INVALID = -99;
    private static final int ERROR_SPAY_SETUP_NOT_COMPLETED = -356;
    private static final String DEVICE_ID = UUID.randomUUID().toString();
    private static final Map<String, Card> cards = new LinkedHashMap<>();
    private static String walletUserId = UUID.randomUUID().toString();

    private SamsungPayDevice() {
    }

    /** For tests: the device afresh, with Samsung Pay set up and no cards, or not set up. */
    public static synchronized void setWalletPresent(boolean present) {
        walletUserId = present ? UUID.randomUUID().toString() : null;
        cards.clear();
    }

    static void getStatus(PartnerInfo partner, StatusListener listener) {
        post(() -> {
            int error = checkReady(partner);
            if (error == ERROR_PARTNER_INFO_INVALID) {
                listener.onFail(error, reason(error));
            } else if (error == ERROR_SPAY_SETUP_NOT_COMPLETED) {
                listener.onSuccess(SPAY_NOT_READY, reason(error));
            } else {
                listener.onSuccess(SPAY_READY, new Bundle());
            }
        });
    }

    static void getWalletInfo(PartnerInfo partner, List<String> keys, StatusListener listener) {
        post(() -> {
            int error = checkReady(partner);
            if (error != ERROR_NONE) {
                listener.onFail(error, reason(error));
                return;
            }
            Map<String, String> info = walletInfo();
            Bundle data = new Bundle();
            for (String key : keys) {
                if (info.containsKey(key)) data.putString(key, info.get(key));
            }
            listener.onSuccess(ERROR_NONE, data);
        });
    }

    static synchronized void activate() {
        if (walletUserId == null) walletUserId = UUID.randomUUID().toString();
    }

    public static void getAllCards(PartnerInfo partner, GetCardListener listener) {
        post(() -> {
            int error = checkReady(partner);
            if (error != ERROR_NONE) {
                listener.onFail(error, reason(error));
            } else {
                listener.onSuccess(listCards());
            }
        });
    }

    public static void addCard(PartnerInfo partner, AddCardInfo addCardInfo, AddCardListener listener) {
        post(() -> {
            int error = checkReady(partner);
            if (error != ERROR_NONE) {
                listener.onFail(error, reason(error));
            } else {
                listener.onSuccess(ERROR_NONE, putCard(addCardInfo.getCardDetail().getString("provisionPayload")));
            }
        });
    }

    private static synchronized int checkReady(PartnerInfo partner) {
        if (partner.getServiceId() == null || partner.getServiceId().isEmpty()) return ERROR_PARTNER_INFO_INVALID;
        return walletUserId == null ? ERROR_SPAY_SETUP_NOT_COMPLETED : ERROR_NONE;
    }

    private static synchronized Map<String, String> walletInfo() {
        return Map.of("walletUserId", walletUserId, "deviceId", DEVICE_ID);
    }

    private static synchronized List<Card> listCards() {
        return new ArrayList<>(cards.values());
    }

    private static synchronized Card putCard(String cardId) {
        Card card = new Card(cardId);
        cards.put(cardId, card);
        return card;
    }

    private static Bundle reason(int errorReason) {
        Bundle bundle = new Bundle();
        bundle.putInt("errorReason", errorReason);
        return bundle;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
