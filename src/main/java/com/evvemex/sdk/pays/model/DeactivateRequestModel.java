package com.evvemex.sdk.pays.model;

@SuppressWarnings("unused")
public class DeactivateRequestModel {

    /**
     * 31 for lost or stolen, 3 for a lock.
     */
    private final int reason;

    public DeactivateRequestModel(int reason) {
        this.reason = reason;
    }
}
