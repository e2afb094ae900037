/*
 * Unchecked exception holding only a message; EmlPinUnauthorizedException extends it.
 */
package com.evvemex.sdk.pays.exception;

public class EmlReAuthException extends RuntimeException {

    public EmlReAuthException(String message) {
        super(message);
    }
}
