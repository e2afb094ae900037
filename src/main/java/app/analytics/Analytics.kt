/*
 * Contract for logging events and screen views; track by default forwards its arguments unchanged
 * to logEvent.
 */
package app.analytics

interface Analytics {
    fun logEvent(name: String, vararg params: Pair<String, String>)

    fun track(event: String, vararg params: Pair<String, String>) = logEvent(event, *params)

    fun trackScreen(screenName: String, screenClass: String)
}
