/*
 * Pairs an operation id with a security code. Equality and hashing use both values through the
 * Objects helpers, so nulls are allowed and two nulls match.
 */
package com.evvemex.sdk.pays.model;

import java.util.Objects;

@SuppressWarnings("unused")
public class ValidationDataModel {

    private String operationId;

    private String securityCode;

    public ValidationDataModel(String operationId, String securityCode) {
        this.operationId = operationId;
        this.securityCode = securityCode;
    }

    public String getOperationId() {
        return operationId;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;

        ValidationDataModel that = (ValidationDataModel) o;

        // Both values must match. The same operation id with a different security code is unequal.
        return Objects.equals(operationId, that.operationId) && Objects.equals(securityCode, that.securityCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(operationId, securityCode);
    }
}
