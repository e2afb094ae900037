package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Stand-in for the phone's Google Pay wallet that the TapAndPay SDK talks to, kept in memory for the
 * process: the active wallet (if any), the stable hardware id and the tokens added, by token
 * service provider and issuer token id. Its screens answer the calling activity's onActivityResult
 * on the main thread, as Google Pay's screens do when they close, and a change of its data is
 * told to the clients' listeners there too. A pushed card gets as issuer token id the text of its
 * opaque payment card.
 */
public final class TapAndPayDevice {
    private static final int NO_ACTIVE_WALLET = 15002;
    private static final int TOKEN_NOT_FOUND = 15003;
    private static final int TOKEN_STATE_ACTIVE = 5;
    private static final String HARDWARE_ID = UUID.randomUUID().toString();
    private static final Map<String, Integer> tokenStates = new LinkedHashMap<>();
    private static final Set<TapAndPay.DataChangedListener> listeners =
            Collections.newSetFromMap(new WeakHashMap<>());
    private static String walletId = UUID.randomUUID().toString();

    private TapAndPayDevice() {
    }

    /** For tests: the device afresh, with an empty active wallet or with none. */
    public static synchronized void setWalletPresent(boolean present) {
        walletId = present ? UUID.randomUUID().toString() : null;
        tokenStates.clear();
    }

    public static synchronized Task<String> getActiveWalletId() {
        return walletId != null ? Tasks.forResult(walletId) : Tasks.forException(noActiveWallet());
    }

    public static Task<String> getStableHardwareId() {
        return Tasks.forResult(HARDWARE_ID);
    }

    public static synchronized Task<TokenStatus> getTokenStatus(int tokenServiceProvider, String issuerTokenId) {
        if (walletId == null) return Tasks.forException(noActiveWallet());
        String key = tokenKey(tokenServiceProvider, issuerTokenId);
        Integer state = tokenStates.get(key);
        if (state == null) return Tasks.forException(new ApiException(new Status(TOKEN_NOT_FOUND, "Token not found")));
        // The first card added is the wallet's default card
        return Tasks.forResult(new TokenStatus(state, key.equals(tokenStates.keySet().iterator().next())));
    }

    public static void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode) {
        addToken(activity, new String(request.getOpaquePaymentCard()), request.getTokenServiceProvider(), requestCode);
    }

    public static void tokenize(Activity activity, String issuerTokenId, int tokenServiceProvider, int requestCode) {
        addToken(activity, issuerTokenId, tokenServiceProvider, requestCode);
    }

    public static void createWallet(Activity activity, int requestCode) {
        if (createWalletIfMissing()) dataChanged();
        answer(activity, requestCode, Activity.RESULT_OK, null);
    }

    /** Held weakly: each client registers one listener that lives as long as the client. */
    public static synchronized void registerDataChangedListener(TapAndPay.DataChangedListener listener) {
        listeners.add(listener);
    }

    /** Without an active wallet the user can only back out of the screen. */
    private static void addToken(Activity activity, String issuerTokenId, int tokenServiceProvider, int requestCode) {
        if (!putToken(tokenServiceProvider, issuerTokenId)) {
            answer(activity, requestCode, Activity.RESULT_CANCELED, null);
            return;
        }
        dataChanged();
        answer(activity, requestCode, Activity.RESULT_OK, new Intent().putExtra("extra_issuer_token_id", issuerTokenId));
    }

    private static synchronized boolean putToken(int tokenServiceProvider, String issuerTokenId) {
        if (walletId == null) return false;
        tokenStates.put(tokenKey(tokenServiceProvider, issuerTokenId), TOKEN_STATE_ACTIVE);
        return true;
    }

    private static synchronized boolean createWalletIfMissing() {
        if (walletId != null) return false;
        walletId = UUID.randomUUID().toString();
        return true;
    }

    private static void dataChanged() {
        List<TapAndPay.DataChangedListener> targets;
        synchronized (TapAndPayDevice.class) {
            targets = new ArrayList<>(listeners);
        }
        for (TapAndPay.DataChangedListener listener : targets) {
            new Handler(Looper.getMainLooper()).post(listener::onDataChanged);
        }
    }

    /**
     * The result arrives through the entry the framework delivers activity results to, public from
     * API 35 (the level the tests run at).
     */
    private static void answer(Activity activity, int requestCode, int resultCode, Intent data) {
        new Handler(Looper.getMainLooper()).post(() -> activity.onActivityResult(requestCode, resultCode, data, null));
    }

    /** This wallet has no push-provisioning session screens. */
    public static ApiException noProvisioningSessions() {
        return new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, "Push provisioning sessions are not available"));
    }

    private static ApiException noActiveWallet() {
        return new ApiException(new Status(NO_ACTIVE_WALLET, "No active wallet"));
    }

    private static String tokenKey(int tokenServiceProvider, String issuerTokenId) {
        return tokenServiceProvider + ":" + issuerTokenId;
    }
}
