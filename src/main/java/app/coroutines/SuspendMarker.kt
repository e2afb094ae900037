package app.coroutines

internal open class SuspendMarker : SuspendMarkerBase() {
    companion object {
        /**
         * JvmStatic exposes this as a static method on SuspendMarker for Java callers.
         */
        @JvmStatic
        fun getCoroutineSuspended(): Any = SuspensionState.COROUTINE_SUSPENDED
    }
}
