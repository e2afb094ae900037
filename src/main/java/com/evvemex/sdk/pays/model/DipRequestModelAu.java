/*
 * Holds a key id and an ephemeral key, set once in the constructor and read back through getters.
 * Equality and hashing combine both strings, and a null in a field is allowed.
 */
package com.evvemex.sdk.pays.model;

@SuppressWarnings("unused")
public class DipRequestModelAu {

    private String keyId;

    private String ephemeralKey;

    public DipRequestModelAu(String keyId, String ephemeralKey) {
        this.keyId = keyId;
        this.ephemeralKey = ephemeralKey;
    }

    public String getEphemeralKey() {
        return ephemeralKey;
    }

    public String getKeyId() {
        return keyId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DipRequestModelAu that = (DipRequestModelAu) o;

        // A null keyId on both sides counts as a match. A null on one side only makes the objects
        // unequal.
        if (keyId != null ? !keyId.equals(that.keyId) : that.keyId != null) return false;
        return ephemeralKey != null ? ephemeralKey.equals(that.ephemeralKey) : that.ephemeralKey == null;
    }

    @Override
    public int hashCode() {
        int result = keyId != null ? keyId.hashCode() : 0;
        result = 31 * result + (ephemeralKey != null ? ephemeralKey.hashCode() : 0);
        return result;
    }
}
