/*
 * Response holder whose only field, the PIN, is read through getPin.
 */
package com.evvemex.sdk.pays.model;

@SuppressWarnings("unused")
public class PinResponseModel {

    private String pin;

    public String getPin() {
        return pin;
    }
}
