package com.evvemex.sdk.pays.model;

/**
 * The current PIN, encrypted as PinOperationRequestModel is but under the processor's key.
 */
@SuppressWarnings("unused")
public class PinRevealResponseModel {

    private String encryptedKey;

    private String oaepHashingAlgorithm;

    private String iv;

    private String encryptedData;

    public String getEncryptedKey() {
        return encryptedKey;
    }

    public String getOaepHashingAlgorithm() {
        return oaepHashingAlgorithm;
    }

    public String getIv() {
        return iv;
    }

    public String getEncryptedData() {
        return encryptedData;
    }
}
