/*
 * Contract for adding and removing Consumer callbacks that receive MultiWindowInfo values.
 */
package app.windowstate

import androidx.core.util.Consumer

interface MultiWindowListenerRegistry {
    fun addOnMultiWindowModeChangedListener(listener: Consumer<MultiWindowInfo>)
    fun removeOnMultiWindowModeChangedListener(listener: Consumer<MultiWindowInfo>)
}
