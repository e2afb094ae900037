/*
 * Shows a screen for entering a verification code after a first login or card-claim step, then
 * sends the code through one of two view models. The flow model is read from the fragment
 * arguments, and its concrete type picks the path. A DualAuthClaim goes to
 * CardRegistrationViewModel and a DualAuthLogin goes to LoginViewModel2, both for submitting and
 * for watching state. Both view models are created in onCreate. The view setup then reads the flow
 * model and observes only the matching state stream. Navigation uses the optional returnUrl
 * argument that newInstance stores next to the model.
 */
package app.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.binding.DualAuthBinding
import app.ui2.createTextWatcher
import app.ui2.observeValue
import app.viewmodel.CardRegistrationViewModel
import com.evvemex.app.R
import com.evvemex.app.viewmodel.ResultState as AuthState
import com.evvemex.app.viewmodel.LoginViewModel2

class DualAuthLoginFragment : BaseBindingFragment<DualAuthBinding>() {
    private lateinit var loginViewModel: LoginViewModel2
    private lateinit var claimViewModel: CardRegistrationViewModel

    /**
     * The model is read on first use, which happens during view setup. It throws
     * IllegalArgumentException when there are no arguments or when the "flow_model" entry is
     * missing.
     */
    private val model: ClaimCredentials by lazy {
        if (arguments != null) {
            return@lazy arguments?.getParcelable<ClaimCredentials>("flow_model") ?: throw IllegalArgumentException("Must initialize with a DualAuthFlowModel")
        } else {
            throw IllegalArgumentException("Must initialize with a DualAuthFlowModel")
        }
    }

    companion object {
        fun newInstance(model: ClaimCredentials, returnUrl: String?): DualAuthLoginFragment {
            val args = Bundle()
            args.putParcelable("flow_model", model)
            args.putString("returnUrl", returnUrl)
            val fragment = DualAuthLoginFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * This watcher is built when the fragment is constructed and re-runs validate on every edit.
     * onDestroyView detaches it again.
     */
    private val textWatcher = createTextWatcher(onTextChanged = ::validate)

    private fun isInputValid(): Boolean {
        val binding = getBinding()
        return !binding?.verificationCodeView?.text.isNullOrBlank()
    }

    private fun navigateToReturnUrl() {
        hideLoading()
        val navManager = getNavigationManager()
        // When no returnUrl argument was given, this falls back to the fixed home deep link.
        navManager.navigateTo(arguments?.getString("returnUrl") ?: "gmecProd://deep-link/home",true)
    }

    private fun navigateToReturnScreen() {
        hideLoading()
        val navManager = getNavigationManager()
        navManager.navigateTo(PolicyListFragment.buildDeepLink(arguments?.getString("returnUrl")))
    }

    /**
     * Failure and Idle return early. Cancelled builds a deep link from returnUrl, Success only
     * hides loading, and any state not tested here calls logout.
     */
    private fun onStateChange(state: AuthState) {
        if (state == AuthState.Failure) {
            showLoading()
            return
        }

        if (state == AuthState.Idle) {
            navigateToReturnUrl()
            return
        }

        if (state == AuthState.Cancelled) {
            navigateToReturnScreen()
        } else if (state == AuthState.Success) {
            hideLoading()
        } else {
            loginViewModel.logout()
        }
    }

    /**
     * When bypassVerificationCode is true, the typed code is ignored. The claim path passes null
     * for the code, and the login path falls back to a plain username/password login. Models of
     * any other type do nothing.
     */
    private fun submit(bypassVerificationCode:Boolean) {
        val binding = getBinding()
        // A missing binding or empty text gives an empty string, but the buttons only submit after
        // isInputValid has rejected blank input.
        val verificationCode = binding?.verificationCodeView?.text?.toString() ?: ""
        when (model) {
            is DualAuthClaim -> {
                val claimFlowModel = (model as DualAuthClaim)
                claimViewModel.verifyAndRegister(claimFlowModel.username, claimFlowModel.activationCode, claimFlowModel.password, if (bypassVerificationCode) null else verificationCode)
            }
            is DualAuthLogin -> {
                val loginFlowModel = (model as DualAuthLogin)
                if (bypassVerificationCode) {
                    loginViewModel.login(loginFlowModel.username, loginFlowModel.password, loginFlowModel.keepLoggedIn)
                } else {
                    loginViewModel.dualAuthLogin(loginFlowModel.username, verificationCode, loginFlowModel.keepLoggedIn)
                }
            }
            else -> { }
        }
    }

    private fun validate() {
        getBinding()?.nextButton?.isEnabled = isInputValid()
    }

    /**
     * Loading is hidden first, so an error never leaves the indicator showing.
     */
    override fun showError(error: Throwable) {
        hideLoading()
        super.showError(error)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both view models are created whatever the flow is. Their error streams are observed with
        // the fragment's own lifecycle, so the observers live across view recreation.
        val loginVM =
            ViewModelProvider(this, viewModelFactoryOf(this)).get(LoginViewModel2::class.java)
        loginVM.errors.observeValue(this, ErrorHandler(this))
        loginViewModel = loginVM

        val claimVM =
            ViewModelProvider(this, viewModelFactoryOf(this)).get(CardRegistrationViewModel::class.java)
        claimVM.errors.observeValue(this, ErrorHandler(this))
        claimViewModel = claimVM
    }

    override fun onDestroyView() {
        getBinding()?.let {
            it.verificationCodeView.removeTextChangedListener(textWatcher)
            it.verificationCodeView.setOnEditorActionListener(null)
        }
        // Listeners are detached before super.onDestroyView, while the binding can still be
        // reached.
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding()?.let {
            it.descriptionView.text = getString(R.string.verifyPhoneDescriptionCode, model.username)
            it.nextButton.setOnClickListener(::onContinueClick)
            // Retry clears the field and resubmits without a code. Clearing the field also fires
            // the watcher, which disables the next button.
            it.retryButton.setOnClickListener {_ ->
                it.verificationCodeView.setText("")
                submit(true)
            }
            it.verificationCodeView.addTextChangedListener(textWatcher)
            it.verificationCodeView.setOnEditorActionListener(::onEditorAction)
        }
        // This sets the initial button state. With an empty field, the next button starts
        // disabled.
        validate()
        // Only the state stream matching the model type is observed, tied to viewLifecycleOwner so
        // it stops with the view. Any other model type gets no state observer.
        when(model) {
            is DualAuthClaim -> {
                claimViewModel.state.observeValue(viewLifecycleOwner, ::onStateChange)
            }
            is DualAuthLogin -> {
                loginViewModel.state.observeValue(viewLifecycleOwner, ::onStateChange)
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DualAuthBinding {
        return DualAuthBinding.inflate(inflater, container, false)
    }

    private fun onContinueClick(view: View) {
        if (isInputValid()) {
            submit(false)
        }
    }

    /**
     * Only IME_ACTION_DONE is handled. A valid code is submitted and false is returned, so the
     * default Done handling still runs. Every other action id returns false.
     */
    fun onEditorAction(view: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        var handled = false

        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                // Invalid input keeps the editor action consumed so the keyboard stays open
                if (isInputValid()) {
                    submit(false)
                } else {
                    handled = true
                }
            }
        }
        return handled
    }
}
