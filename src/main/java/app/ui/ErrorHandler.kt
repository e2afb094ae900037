package app.ui

/**
 * Hands errors observed from a view model to the fragment's error path.
 */
class ErrorHandler(private val fragment: BaseBindingFragment<*>) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = fragment.onError(error)
}
