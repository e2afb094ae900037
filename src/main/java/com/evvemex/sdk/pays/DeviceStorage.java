/*
 * Persists two device-level strings, an install time and a tenure id, in one private
 * SharedPreferences file. Callers use the interface, while the nested implementation maps each
 * getter and setter pair to one preference key. Each getter returns null until its matching setter
 * has run.
 */
package com.evvemex.sdk.pays;

import android.content.Context;
import android.content.SharedPreferences;

interface DeviceStorage {
    String getInstallTime();
    void setInstallTime(String value);
    void setTenureId(String value);
    String getTenureId();

    class SharedPrefsDeviceStorage implements DeviceStorage {
        private final SharedPreferences prefs;

        SharedPrefsDeviceStorage(Context context) {
            prefs = context.getSharedPreferences("eml_sdk_device_shared_prefs", Context.MODE_PRIVATE);
        }

        @Override
        public String getInstallTime() {
            return prefs.getString("app_install_time", null);
        }

        @Override public void setInstallTime(String value) {
            // apply() updates the in-memory value at once and writes it to disk in the background.
            prefs.edit().putString("app_install_time", value).apply();
        }

        @Override public void setTenureId(String value) {
            prefs.edit().putString("device_tenure_id", value).apply();
        }

        @Override public String getTenureId() {
            return prefs.getString("device_tenure_id", null);
        }
    }
}
