package com.evvemex.sdk.pays;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Error callbacks carry a code next to the throwable, and onResult pairs a code with its message.
 */
interface PinDelegate {
    interface PinListener {
        void onSuccess(String message);
        void onError(String errorCode, Throwable throwable);
        void onResult(String code, String message);
    }

    Single<Integer> getPinStatus(AbstractCardProvider.TokenSession request);
    Completable startPinCheck(AbstractCardProvider.TokenSession request, String authToken);
    Completable createPinSession(int error);
    void setListener(PinListener pinListener);
}
