/*
 * Request body that names the device starting a PIN operation.
 */
package com.evvemex.sdk.pays.model;

@SuppressWarnings("unused")
public class PinInitiateRequestModel {

    private final String deviceId;

    public PinInitiateRequestModel(String deviceId) {
        this.deviceId = deviceId;
    }
}
