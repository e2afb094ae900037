/*
 * Holds the operation id from starting a PIN operation and a list of supported PIN operation
 * codes. No constructor or setter in this class assigns the list. equals and hashCode look only at
 * the operation id, so two instances with the same id are equal whatever their lists hold.
 */
package com.evvemex.sdk.pays.model;

import java.util.List;

@SuppressWarnings("unused")
public class PinInitiateResponseModel {

    private String operationId;

    private List<Integer> pinOperationsSupported;

    public PinInitiateResponseModel() {
    }

    public PinInitiateResponseModel(String operationId) {
        this.operationId = operationId;
    }

    public String getOperationId() {
        return operationId;
    }

    public List<Integer> getPinOperationsSupported() {
        return pinOperationsSupported;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PinInitiateResponseModel that = (PinInitiateResponseModel) o;

        return operationId != null ? operationId.equals(that.operationId) : that.operationId == null;
    }

    @Override
    public int hashCode() {
        return operationId != null ? operationId.hashCode() : 0;
    }
}
