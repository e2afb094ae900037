/*
 * Base class for fragments that own a view binding. onCreateView asks the subclass's createBinding
 * for it, and onDestroyView clears it. In between, the layout's optional toolbar navigation icon
 * and progress bar are tinted with textColor. Subclasses reach the binding through binding,
 * getBinding or withBinding, all of which yield null while no view exists. Dependencies are
 * field-injected, so they can be used only after DaggerFragment has injected the fragment. Errors
 * go from onError to showError, which keeps at most one error dialog under a fixed tag, and
 * onResume reports each screen to analytics by its class name.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.analytics.Analytics
import app.animation.fadeIn
import app.animation.fadeOut
import app.dialog.Enroll3dsDialog
import app.navigation.NavigationManager
import app.ui2.setNavigationClickListener
import com.evvemex.app.R
import com.evvemex.app.view.activity.MainActivity
import com.evvemex.sdk.common.exception.EmlApiException
import dagger.android.support.DaggerFragment
import javax.inject.Inject

@Suppress("MemberVisibilityCanBePrivate")
abstract class BaseBindingFragment<BINDING : ViewBinding> : DaggerFragment(), Enroll3dsDialog.ActionListener {

    @Inject lateinit var navigationManager: NavigationManager

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject lateinit var analytics: Analytics

    /**
     * Only this class sets it: it is filled in onCreateView and nulled in onDestroyView, so
     * subclasses must expect null whenever the fragment has no view.
     */
    protected var binding: BINDING? = null
        private set

    @JvmName("bindingOrNull")
    protected fun getBinding(): BINDING? = binding

    @JvmName("navigationManagerOf")
    protected fun getNavigationManager(): NavigationManager = navigationManager

    /**
     * Runs the block on the binding and returns its result, or returns null without running it
     * when the view is not created.
     */
    protected inline fun <R> withBinding(block: BINDING.() -> R): R? = binding?.block()

    protected fun viewModelFactoryOf(fragment: BaseBindingFragment<*> = this): ViewModelProvider.Factory =
        fragment.viewModelFactory

    /**
     * Resolved once on first access and then cached. If the fragment has no context at that
     * moment, the cached value is 0.
     */
    protected val textColor: Int by lazy {
        getColorCompat(if (usesLightTheme()) R.color.textPrimaryLight else R.color.textPrimaryDark)
    }

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): BINDING

    protected open fun usesLightTheme(): Boolean = true

    private fun getColorCompat(color: Int): Int {
        return if (context == null) 0 else ContextCompat.getColor(requireContext(), color)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = createBinding(inflater, container)

        // Tints the toolbar navigation icon and the progress bar with the text color
        binding?.let {
            // SRC_ATOP recolors only the drawn pixels of each drawable and keeps their shape; both
            // views share this one filter instance.
            val filter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(textColor, BlendModeCompat.SRC_ATOP)
            // Both views are optional in the layout: when findViewById returns null, that block is
            // skipped.
            it.root.findViewById<Toolbar>(R.id.toolbarView)?.apply {
                setNavigationClickListener(navigationManager::navigateBack)
                navigationIcon?.colorFilter = filter
            }
            it.root.findViewById<ProgressBar>(R.id.progressBar)?.apply {
                indeterminateDrawable?.colorFilter = filter
            }
            return it.root
        }

        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding the destroyed view hierarchy while
        // it sits on the back stack.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        if (activity != null) {
            analytics.trackScreen(javaClass.simpleName, javaClass.simpleName)
        }
    }

    override fun onDialogAction(actionId: Int) {
    }

    open fun canGoBack(): Boolean = false

    protected fun navigateHome() {
        hideLoading()
        navigationManager.navigate("gmecProd://deep-link/home")
    }

    open fun onError(error: Throwable) = showError(error)

    open fun showError(error: Throwable) {
        // Any error dialog already shown is dismissed, so a new error replaces it instead of
        // stacking. This happens even when the new error is then skipped.
        childFragmentManager.findFragmentByTag(DIALOG_ERROR)?.let { (it as DialogFragment).dismiss() }

        // Unauthorized API errors show no dialog at all.
        if (error is EmlApiException && error.isUnauthorized()) {
            return
        }

        Enroll3dsDialog.newInstance(context, error).show(childFragmentManager, DIALOG_ERROR)
    }

    protected open fun showLoading() {
        // Both loading helpers do nothing when the layout has no loadingView or the view is
        // destroyed.
        binding?.root?.findViewById<View>(R.id.loadingView)?.apply { fadeIn(this) }
    }

    protected open fun hideLoading() {
        binding?.root?.findViewById<View>(R.id.loadingView)?.apply { fadeOut(this) }
    }

    open fun handleMissingUrl(): Boolean {
        return true
    }

    protected fun openMainScreen() {
        (activity as? MainActivity)?.hideKeyboard()
    }

    companion object {
        private const val DIALOG_ERROR = "errorDialog"
    }
}
