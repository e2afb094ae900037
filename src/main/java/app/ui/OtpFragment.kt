/*
 * Collects a nine-character code typed one character per field, moving focus right after each
 * entry. It passes the joined, uppercased text to GiftActivationViewModel.activate. The submit
 * button is enabled only while every field holds text, and the IME done action on the last field
 * also submits. The view model's state drives the screen: state 2 shows loading, and state 1 hides
 * it, fades in the success layout and navigates home after one second. Errors hide loading and
 * fall through to the base error dialog.
 */
package app.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.os.postDelayed
import androidx.lifecycle.ViewModelProvider
import app.animation.fadeIn
import app.binding.OtpBinding
import app.ui2.createTextWatcher
import app.ui2.observeValue
import app.viewmodel.GiftActivationViewModel
import com.evvemex.app.R

class OtpFragment : BaseBindingFragment<OtpBinding>() {

    private lateinit var viewModel: GiftActivationViewModel

    /**
     * Rebuilt from the current binding on every access, and empty once the view is destroyed, so
     * code that needs the fields must run while the binding exists.
     */
    private val inputFields: List<TextView> get() =
        binding?.let {
            listOf(
                it.char0, it.char1, it.char2, it.char3,
                it.char4, it.char5, it.char6, it.char7, it.char8
            )
        } ?: emptyList()

    private val handler = Handler(Looper.getMainLooper())

    /**
     * All nine fields share one watcher instance, so an edit in any field re-runs onTextChanged.
     */
    private val textWatcher = createTextWatcher(
        onTextChanged = ::onTextChanged
    )

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): OtpBinding {
        return OtpBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are registered in onCreate with the fragment as owner, so this happens once
        // per fragment instance rather than once per view.
        viewModel = ViewModelProvider(this, viewModelFactory).get(GiftActivationViewModel::class.java)
            .apply {
                errors.observeValue(this@OtpFragment, ::onError)
                state.observeValue(this@OtpFragment, ::onStateChange)
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.submitButton?.setOnClickListener(::onContinueClick)
        inputFields.forEach { it.addTextChangedListener(textWatcher) }
        inputFields.last().setOnEditorActionListener(::onEditorAction)
        updateSubmitButton()
    }

    override fun onDestroyView() {
        // Cleanup runs before super.onDestroyView because the base class then nulls the binding.
        // After that, inputFields is empty and the listeners could no longer be removed.
        handler.removeCallbacksAndMessages(null)
        inputFields.forEach { it.removeTextChangedListener(textWatcher) }
        inputFields.last().setOnEditorActionListener(null)
        super.onDestroyView()
    }

    override fun onError(error: Throwable) {
        hideLoading()
        super.onError(error)
    }

    // 1: show the success view and go home, 2: show the loading view
    private fun onStateChange(state: Int) {
        when (state) {
            1 -> scheduleHomeNavigation()
            2 -> showLoading()
        }
    }

    /**
     * Navigates home after a short delay; pending callbacks are removed in onDestroyView.
     */
    private fun scheduleHomeNavigation() {
        hideLoading()
        binding?.successLayout?.let(::fadeIn)
        handler.postDelayed(1000) {
            navigationManager.navigate("gmecProd://deep-link/home")
        }
    }

    private fun updateSubmitButton() {
        binding?.submitButton?.isEnabled = allFieldsFilled()
    }

    private fun allFieldsFilled(): Boolean =
        inputFields.all { it.text.isNotEmpty() }

    private fun submitCode() {
        val email = inputFields
            .joinToString(separator = "") { it.text }
            .uppercase()

        viewModel.activate(email)
    }

    private fun onContinueClick(v: View) {
        // The click re-checks the fields itself. openMainScreen only hides the keyboard through
        // MainActivity before the code is submitted.
        if (allFieldsFilled()) {
            openMainScreen()
            submitCode()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun onEditorAction(v: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if (v.id != lastInputId) return false

        // Returning false after submitting lets the IME handle done as usual. Returning true while
        // a field is empty consumes the action, so the keyboard stays up. Other actions are left
        // to the system.
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (allFieldsFilled()) {
                submitCode()
                false
            } else {
                true
            }
        } else false
    }

    fun onTextChanged() {
        updateSubmitButton()

        // Auto-advance: when the focused field holds text and is not the last one, focus moves to
        // whatever focusSearch finds to its right. Clearing a field never moves focus back.
        val curInput = view?.findFocus() as? TextView ?: return
        if (curInput.id == lastInputId) return
        if (curInput.text.isEmpty()) return

        val nextInput = curInput.focusSearch(View.FOCUS_RIGHT) ?: return
        nextInput.requestFocus()
    }

    companion object {
        /**
         * Marks the final field, which never auto-advances and is the only one whose done action
         * submits.
         */
        private val lastInputId = R.id.char8

        fun newInstance() = OtpFragment()
    }
}
