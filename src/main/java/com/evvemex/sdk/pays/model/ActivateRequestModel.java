package com.evvemex.sdk.pays.model;

/**
 * Request body holding one activation code, compared by value.
 */
public class ActivateRequestModel {

    private String activationCode;

    public ActivateRequestModel(String activationCode) {
        this.activationCode = activationCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ActivateRequestModel that = (ActivateRequestModel) o;

        // Null-safe comparison: two models with null codes are equal, and hashCode gives 0 for
        // both, so the two methods stay consistent.
        if (activationCode != null ? !activationCode.equals(that.activationCode) : that.activationCode != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return activationCode != null ? activationCode.hashCode() : 0;
    }
}
