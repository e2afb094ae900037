/*
 * Exposes the coroutine intrinsics suspension marker through a JVM-static getter on an open class.
 */
package app.coroutines

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

internal open class SuspendMarker : SuspendMarkerBase() {
    companion object {
        @JvmStatic
        fun getCoroutineSuspended(): Any = COROUTINE_SUSPENDED
    }
}

internal open class SuspendMarkerBase
