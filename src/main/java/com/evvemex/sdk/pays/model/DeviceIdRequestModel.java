package com.evvemex.sdk.pays.model;

/**
 * Request body holding one device id, with value equality over that id.
 */
public class DeviceIdRequestModel {

    private String deviceId;

    public DeviceIdRequestModel(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        DeviceIdRequestModel that = (DeviceIdRequestModel) o;

        // Null-safe: two null ids compare equal, and hashCode maps a null id to 0, so equal models
        // always hash alike.
        if (deviceId != null ? !deviceId.equals(that.deviceId) : that.deviceId != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return deviceId != null ? deviceId.hashCode() : 0;
    }
}
