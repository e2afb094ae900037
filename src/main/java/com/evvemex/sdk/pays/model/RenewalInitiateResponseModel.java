/*
 * Carries the operation id returned when a renewal starts. There is no setter.
 */
package com.evvemex.sdk.pays.model;

@SuppressWarnings("unused")
public class RenewalInitiateResponseModel {

    private String operationId;

    public String getOperationId() {
        return operationId;
    }
}
