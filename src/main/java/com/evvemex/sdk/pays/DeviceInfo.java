/*
 * Supplies two values that belong to the installation: the app's first-install time as a UTC
 * timestamp string, and a random UUID device id. Each value is cached in memory after its first
 * lookup and saved to DeviceStorage, so it stays the same across process restarts. loadInstallDate
 * must be called with a Context before getInstallDate returns anything other than null.
 * getDeviceId, by contrast, loads or creates its value on its first call.
 */
package com.evvemex.sdk.pays;

import android.content.Context;

import app.support.TimeSource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

interface DeviceInfo {

    void loadInstallDate(Context context);

    String getInstallDate();

    String getDeviceId();

    class DeviceInfoImpl implements DeviceInfo {

        private final DeviceStorage storage;
        private final TimeSource clock;

        private String installDate;
        private String deviceId;

        /**
         * The 'Z' is a literal, so it is correct only because the constructor sets the formatter
         * to UTC; for example, epoch 0 formats as 1970-01-01T00:00:00.000Z.
         */
        private final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

        public DeviceInfoImpl(DeviceStorage storage, TimeSource clock) {
            this.storage = storage;
            this.clock = clock;
            dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public void loadInstallDate(Context context) {
            // The lookup order is memory, then storage, then a fresh computation. A computed value
            // is written back so that later launches reuse it.
            if (installDate == null) {
                installDate = storage.getInstallTime();

                if (installDate == null) {
                    installDate = computeInstallDate(context);
                    storage.setInstallTime(installDate);
                }
            }
        }

        @Override
        public String getInstallDate() {
            return installDate;
        }

        @Override
        public String getDeviceId() {
            if (deviceId == null) {
                deviceId = storage.getTenureId();
                if (deviceId == null) {
                    deviceId = generateDeviceId();
                    storage.setTenureId(deviceId);
                }
            }

            return deviceId;
        }

        private String computeInstallDate(Context context) {
            long installTime;
            try {
                installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            } catch (Exception e) {
                // If the package lookup fails, the current clock time is used instead. That value
                // is then persisted and becomes the permanent install date.
                installTime = clock.now();
            }

            return dateFormatter.format(new Date(installTime));
        }

        private String generateDeviceId() {
            return UUID.randomUUID().toString();
        }
    }
}
