package app.analytics

import android.util.Log

/**
 * Writes every event and screen view to the log; no outside service receives them.
 */
class LogAnalytics : Analytics {
    override fun logEvent(name: String, vararg params: Pair<String, String>) {
        Log.i(TAG, "event $name ${params.toMap()}")
    }

    override fun trackScreen(screenName: String, screenClass: String) {
        Log.i(TAG, "screen $screenName ($screenClass)")
    }

    private companion object {
        const val TAG = "Analytics"
    }
}
