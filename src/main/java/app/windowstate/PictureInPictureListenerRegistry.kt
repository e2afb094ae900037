/*
 * Contract for adding and removing Consumer callbacks that receive PictureInPictureInfo values.
 */
package app.windowstate

import androidx.core.util.Consumer

interface PictureInPictureListenerRegistry {
    fun addOnPictureInPictureModeChangedListener(listener: Consumer<PictureInPictureInfo>)
    fun removeOnPictureInPictureModeChangedListener(listener: Consumer<PictureInPictureInfo>)
}
