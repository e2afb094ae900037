/*
 * Supplies fixed client settings: a 3000 ms timeout, two retries, a date pattern, a one-minute
 * cache duration and a base URL chosen by environment number.
 */
package com.evvemex.sdk.pays;

import core.Config;

import java.util.Locale;

final class ApiConfig implements Config {

    @Override
    public long getTimeout() {
        return 3000L;
    }

    @Override
    public int getRetryCount() {
        return 2;
    }

    @Override
    public String getDateFormat() {
        return "yyyy-MM-dd'T'HH:mm:ssZ";
    }

    @Override
    public String getBaseUrl(int environment) {
        String host;
        switch (environment) {
            case 1:
                host = "staging.example";
                break;
            case 2:
                host = "sandbox.example";
                break;
            default:
                host = "production.example";
        }
        // Environment 1 picks the staging host, 2 picks sandbox, and any other value, including 0
        // or a negative, picks production; each host is followed by the version segment v2 and a
        // trailing slash.
        return String.format(Locale.US, "https://%s/v%d/", host, 2);
    }

    @Override
    public long getCacheDuration() {
        return 60000L;
    }
}
