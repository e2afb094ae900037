/*
 * Immutable request holding a single id. Two requests are equal when their ids are equal or both
 * null, and a null id hashes to 0.
 */
package com.evvemex.sdk.giftcard.model;

public class OfferRequestModel {
    private final String id;

    public OfferRequestModel(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OfferRequestModel that = (OfferRequestModel) o;

        return id != null ? id.equals(that.id) : that.id == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
