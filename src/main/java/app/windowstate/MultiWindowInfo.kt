/*
 * Carries a multi-window mode flag and, optionally, the new Configuration, which stays private
 * with no accessor.
 */
package app.windowstate

import android.content.res.Configuration

class MultiWindowInfo(val inMultiWindowMode: Boolean) {
    private var configuration: Configuration? = null

    constructor(isInMultiWindowMode: Boolean, newConfig: Configuration) : this(isInMultiWindowMode) {
        configuration = newConfig
    }
}
