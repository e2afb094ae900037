package com.evvemex.sdk.pays;

import n8.b_2;

/**
 * Error callbacks carry a code next to the throwable, and onResult pairs a code with its message.
 */
interface PinDelegate {
    interface PinListener {
        void onSuccess(String message);
        void onError(String errorCode, Throwable throwable);
        void onResult(String code, String message);
    }

    n8.r_2<Integer> getPinStatus(AbstractCardProvider.WalletRequest request);
    b_2 startPinCheck(AbstractCardProvider.WalletRequest request, String authToken);
    b_2 createPinSession(int error);
    void setListener(PinListener pinListener);
}
