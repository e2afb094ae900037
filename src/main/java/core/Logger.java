/*
 * Each method checks enabled before calling android.util.Log at its level, so a disabled logger
 * writes nothing. The constructor is package-private, so other packages get instances from
 * LoggerFactory. Callers still build the message string even when logging is off, so costly
 * messages can be guarded with isEnabled.
 */
package core;

import android.util.Log;

/**
 * The SDKs' log: android.util.Log under one tag, silent unless enabled.
 */
public final class Logger {
    private final String tag;
    private final boolean enabled;

    Logger(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void debug(String message) {
        if (enabled) Log.d(tag, message);
    }

    public void debug(String message, Throwable error) {
        if (enabled) Log.d(tag, message, error);
    }

    public void info(String message) {
        if (enabled) Log.i(tag, message);
    }

    public void error(String message) {
        if (enabled) Log.e(tag, message);
    }

    public void error(String message, Throwable error) {
        if (enabled) Log.e(tag, message, error);
    }
}
