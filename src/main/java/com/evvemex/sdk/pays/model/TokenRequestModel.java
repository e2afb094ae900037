/*
 * Immutable record-style request holding a wallet id, device id, device tenure id and
 * app-installed value, with record-style accessors. Equality compares all four fields. hashCode
 * and toString pass the fields to RecordHashHelper and RecordToStringHelper, which work on them in
 * declaration order.
 */
package com.evvemex.sdk.pays.model;

import java.util.Objects;

@SuppressWarnings("unused")
public final class TokenRequestModel {

    private final String walletId;

    private final String deviceId;

    private final String deviceTenureId;

    private final String appInstalled;

    public TokenRequestModel(String walletId, String deviceId, String deviceTenureId, String appInstalled) {
        this.walletId = walletId;
        this.deviceId = deviceId;
        this.deviceTenureId = deviceTenureId;
        this.appInstalled = appInstalled;
    }

    /**
     * This array's order must match the name list in toString, because the helper pairs names and
     * values by index.
     */
    private Object[] fields() {
        return new Object[]{walletId, deviceId, deviceTenureId, appInstalled};
    }

    public String walletId() {
        return walletId;
    }

    public String deviceId() {
        return deviceId;
    }

    public String deviceTenureId() {
        return deviceTenureId;
    }

    public String appInstalled() {
        return appInstalled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TokenRequestModel that = (TokenRequestModel) o;
        // All four fields must match, nulls included. The order of the checks does not change the
        // result.
        return Objects.equals(deviceTenureId, that.deviceTenureId)
                && Objects.equals(deviceId, that.deviceId)
                && Objects.equals(appInstalled, that.appInstalled)
                && Objects.equals(walletId, that.walletId);
    }

    @Override
    public final int hashCode() {
        // Passes the fields in declaration order. With all four null the hash is 0, in line with
        // two all-null requests being equal.
        return RecordHashHelper.recordHashCode(walletId, deviceId, deviceTenureId, appInstalled);
    }

    @Override
    public final String toString() {
        // With only appInstalled null, this gives "TokenRequestModel[walletId=w, deviceId=d,
        // deviceTenureId=t, appInstalled=null]".
        return RecordToStringHelper.recordToString(fields(), TokenRequestModel.class,
                "walletId;deviceId;deviceTenureId;appInstalled");
    }
}
