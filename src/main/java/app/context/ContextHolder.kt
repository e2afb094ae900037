package app.context

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet

class ContextHolder {

    private val listeners = CopyOnWriteArraySet<ContextListener>()

    @Volatile
    private var context: Context? = null

    fun addListener(listener: ContextListener) {
        // A listener added after a dispatch gets the current context at once, then each later
        // dispatch.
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
