/*
 * Unchecked exception holding only a message, with no cause or extra fields.
 */
package com.evvemex.sdk.pays.exception;

public class EmlPinCancelledException extends RuntimeException {

    public EmlPinCancelledException(String message) {
        super(message);
    }
}
