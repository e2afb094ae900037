package com.evvemex.sdk.pays.model;

/**
 * An encrypted PIN operation: encryptedData is AES-CBC under a key that encryptedKey wraps with
 * RSA-OAEP; encryptionKeyId names the wrapping key. Binary values are Base64.
 */
@SuppressWarnings("unused")
public class PinOperationRequestModel {

    private final String operationId;

    private final String deviceId;

    private final String encryptedData;

    private final String encryptionKeyId;

    private final String encryptedKey;

    private final String oaepHashingAlgorithm;

    private final String iv;

    public PinOperationRequestModel(String operationId, String deviceId, String encryptedData, String encryptionKeyId,
                                    String encryptedKey, String oaepHashingAlgorithm, String iv) {
        this.operationId = operationId;
        this.deviceId = deviceId;
        this.encryptedData = encryptedData;
        this.encryptionKeyId = encryptionKeyId;
        this.encryptedKey = encryptedKey;
        this.oaepHashingAlgorithm = oaepHashingAlgorithm;
        this.iv = iv;
    }
}
