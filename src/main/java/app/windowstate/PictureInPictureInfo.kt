/*
 * Carries a picture-in-picture mode flag and, optionally, the new Configuration, kept private with
 * no accessor.
 */
package app.windowstate

import android.content.res.Configuration

class PictureInPictureInfo(val inPictureInPictureMode: Boolean) {
    private var configuration: Configuration? = null

    constructor(isInPictureInPictureMode: Boolean, newConfig: Configuration) : this(isInPictureInPictureMode) {
        configuration = newConfig
    }
}
