/*
 * Subtype of EmlReAuthException, so handlers catching that type also catch this one.
 */
package com.evvemex.sdk.pays.exception;

public class EmlPinUnauthorizedException extends EmlReAuthException {

    public EmlPinUnauthorizedException(String message) {
        super(message);
    }
}
