/*
 * Keeps the last dispatched Context and passes it to each registered OnContextAvailableListener.
 */
package app.context

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import java.util.concurrent.CopyOnWriteArraySet

class ContextHolder {

    private val listeners = CopyOnWriteArraySet<OnContextAvailableListener>()

    @Volatile
    private var context: Context? = null

    fun addListener(listener: OnContextAvailableListener) {
        // Called at once only while a context is held, that is after a dispatch and before
        // clearContext; re-adding a listener calls it again, but the set keeps one entry.
        context?.let { listener.onContextAvailable(it) }
        listeners.add(listener)
    }

    fun clearContext() {
        context = null
    }

    fun dispatchContext(context: Context) {
        this.context = context

        for (listener in listeners) {
            listener.onContextAvailable(context)
        }
    }
}
