/*
 * Unchecked exception; the message goes to the superclass and the cause is attached by initCause.
 */
package com.evvemex.sdk.pays.exception;

public class EmlPinEncryptionException extends RuntimeException {

    public EmlPinEncryptionException(String message, Throwable throwable) {
        super(message);
        initCause(throwable);
    }
}
