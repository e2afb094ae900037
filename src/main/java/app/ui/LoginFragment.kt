/*
 * Drives one screen that takes a user through signing in, creating an account, resetting a
 * password, or updating a password that no longer meets the rules. A nullable current step and
 * four flow flags decide which views show, along with the heading, description and button labels.
 * renderState recomputes all of these whenever the step or a flag changes. Taps and keyboard
 * "done" go through isSubmittable and onSubmit, which call the view model's login for a plain
 * sign-in and its resetPassword while any flow is active. The view model's state stream returns
 * through handleState, which either re-renders a step or navigates away. The step, username and
 * flags are saved to the instance-state bundle and restored in onCreate, before the view exists.
 */
package app.ui

import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.binding.LoginResetBinding
import app.dialog.Enroll3dsDialog
import app.ui2.TextWatcherFactory
import app.ui2.observeValue
import app.viewmodel.PasswordState
import app.viewmodel.VerificationCodeState
import com.evvemex.app.EmlApplication
import com.evvemex.app.R
import app.card.model.LoginConfigModel
import com.evvemex.app.viewmodel.ResultState as AuthState
import com.evvemex.app.viewmodel.LoginViewModel2
import com.evvemex.sdk.common.exception.EmlApiException
import com.google.android.gms.auth.api.phone.SmsRetriever
import java.util.Locale
import javax.inject.Inject

class LoginFragment : BaseBindingFragment<LoginResetBinding>() {

    @Inject
    lateinit var locales: List<@JvmSuppressWildcards Locale>

    /**
     * Assigned in onCreate, so it is ready before onViewCreated subscribes to its streams.
     */
    lateinit var viewModel: LoginViewModel2

    /**
     * The current step: null means the username/password step, and VerificationCodeState or
     * PasswordState select the later steps.
     */
    private var currentState: AuthState? = null
    /**
     * These four flags together make up isFlowActive, and any one of them moves submission away
     * from the plain login.
     */
    private var resetFlow: Boolean = false
    private var creating: Boolean = false
    private var passwordless: Boolean = false
    private var configFlag: Boolean = false
    /**
     * Kept outside the view so it can be saved after onPause, when the view may already be gone.
     */
    private var username: String? = null
    private var passwordUpdateRequired: Boolean = false

    /**
     * Re-evaluates the submit button on every edit of the password or verification-code field.
     */
    private val textWatcher = TextWatcherFactory.createTextWatcher(
        onTextChanged = { updateSubmitButton() }
    )

    fun bindClickListeners() {

        withBinding {
            nextButton.setOnClickListener { if (isSubmittable()) onSubmit() }
            // Starting again clears the code and goes back to the username step while keeping the
            // active flow flags.
            retryButton.setOnClickListener {
                verificationCodeView.setText("")
                renderState(null)
            }
            helpButton.setOnClickListener {
              navigationManager.openDeepLink(LINK_SUPPORT)
            }
            // Entering account creation or reset clears any typed password before returning to the
            // first step, so the new flow starts empty.
            createAccountButton.setOnClickListener {
                creating = true
                passwordView.setText("")
                renderState(null)
            }
            resetButton.setOnClickListener {
                resetFlow = true
                passwordView.setText("")
                renderState(null)
            }
        }

    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LoginResetBinding {
        return LoginResetBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = viewModelFactoryOf(this)
        val model = ViewModelProvider(this, factory)[LoginViewModel2::class.java]
        // Errors are observed with the fragment as lifecycle owner, not the view owner, so they
        // are delivered for as long as the fragment lives.
        model.errors.observeValue(this, ErrorHandler(this))
        viewModel = model

        currentState = savedInstanceState?.getParcelable(STATE_KEY)
        // Arguments take priority over saved state for the username. For example, a username
        // passed to newInstance wins over one restored from the bundle.
        username = arguments?.getString(USERNAME_KEY)
            ?: savedInstanceState?.getString(USERNAME_KEY)
        resetFlow = savedInstanceState?.getBoolean(RESETTING_KEY) == true
        // The elvis binds tighter than ==, so a non-null argument value is used as is, and the
        // saved value applies only when there are no arguments.
        creating = arguments?.getBoolean(CREATING_KEY) ?: savedInstanceState?.getBoolean(CREATING_KEY) == true
        passwordless = savedInstanceState?.getBoolean(PASSWORDLESS_KEY) == true
        passwordUpdateRequired = savedInstanceState?.getBoolean(PASSWORD_UPDATE_REQUIRED_KEY) == true
    }

    override fun onDestroyView() {
        // Reset the listener for any flow to avoid leaking the fragment
        withBinding {
            usernameView.reset()
            passwordView.removeTextChangedListener(textWatcher)
            passwordView.setOnEditorActionListener(null)
            verificationCodeView.removeTextChangedListener(textWatcher)
            verificationCodeView.setOnEditorActionListener(null)
        }
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Captures what the user typed so onSaveInstanceState can store it even after the view is
        // torn down.
        username = binding?.usernameView?.text
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelable(STATE_KEY, currentState)
        outState.putString(USERNAME_KEY, username)
        outState.putBoolean(RESETTING_KEY, resetFlow)
        outState.putBoolean(CREATING_KEY, creating)
        outState.putBoolean(PASSWORDLESS_KEY, passwordless)
        outState.putBoolean(PASSWORD_UPDATE_REQUIRED_KEY, passwordUpdateRequired)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindClickListeners()

        // Draws the restored step before any observer fires, so the screen is correct from the
        // first frame.
        renderState(currentState)

        updateSubmitButton()

        // Only the two step states redraw the form, and the remaining states trigger navigation or
        // loading.
        viewModel.state.observeValue(viewLifecycleOwner) { model: AuthState->
            handleState(model)
        }


        val app = requireContext().applicationContext as EmlApplication
        // Codes posted at the application level are applied only while the verification step is
        // showing; see fillCode.
        app.verificationCode.observeValue(viewLifecycleOwner) {
            fillCode(it)
        }
            withBinding {
                helpButton.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)

                passwordView.addTextChangedListener(textWatcher)
                passwordView.setOnEditorActionListener(::onEditorAction)

                verificationCodeView.addTextChangedListener(textWatcher)
                verificationCodeView.setOnEditorActionListener(::onEditorAction)

            }

        // Account configuration can change passwordless mode and whether reset is enabled, so
        // applyConfig redraws the current step afterwards.
        viewModel.observeAccount().observeValue(viewLifecycleOwner) { model ->
            applyConfig(model)
        }
        // Checked again after the listeners and configuration observer are attached, so the button
        // reflects any restored text.
        updateSubmitButton()
    }

    override fun canGoBack(): Boolean {
       return true
    }

    override fun showError(error: Throwable) {
        hideLoading()
        // HTTP status 429 gets its own dialog with an attempts-exceeded title and message, and
        // every other error goes to the base handling.
        if (error is EmlApiException && error.statusCode == 429) {
            Enroll3dsDialog
                .newInstance(
                    title = getString(R.string.loginAttemptsExceeded),
                    message = getString(R.string.maximumNumberAttempts)
                )
                .show(childFragmentManager, tag)
        } else {
            super.showError(error)
        }
    }

    override fun handleMissingUrl(): Boolean {
        withBinding {
            verificationCodeView.setText("")
        }
        // With no flow active, the base handling decides the result. Otherwise every flow flag is
        // cleared and the screen returns to the username step, reporting false.
        if (!resetFlow && !creating && !passwordUpdateRequired) {
            return super.handleMissingUrl()
        }
        resetFlow = false
        creating = false
        passwordUpdateRequired = false
        renderState(null)
        return false
    }

    private fun handleState(model: AuthState) {
        when(model) {
            AuthState.Failure -> {
                showLoading()
            }
            AuthState.Idle -> {
                navigateToReturnOrHome()
            }
            AuthState.Cancelled -> {
                navigateToReset()
            }
            AuthState.Success -> {
                submitLogin()
            }
            // Only these two step states are redrawn here, and any state not listed is ignored.
            VerificationCodeState,
            PasswordState -> {
                renderState(model)
            }
            else -> Unit
        }
    }

    private fun navigateToReturnOrHome() {
        hideLoading()

        // Without a return URL the user is sent to the home deep link.
        val returnUrl = arguments?.getString(RETURN_URL_KEY)
            ?: "exampleProd://deep-link/home"

        navigationManager.openDeepLink(returnUrl, true)
    }

    private fun submitLogin() {
        hideLoading()

        withBinding {
            // Hands the entered credentials and the keep-logged-in choice to the next screen,
            // passing the return URL through unchanged.
            navigationManager.navigateTo(
                DualAuthLoginFragment.newInstance(
                    DualAuthLogin(
                        username = usernameView.text,
                        password = passwordView.text.toString(),
                        keepLoggedIn = keepLoggedInView.isChecked,
                    ),
                    returnUrl = arguments?.getString(RETURN_URL_KEY),
                )
            )
        }
    }

    private fun navigateToReset() {
        hideLoading()

        navigationManager.openDeepLink(
            PolicyListFragment.buildDeepLink(
                returnUrl = arguments?.getString(RETURN_URL_KEY),
            )
        )
    }

    private fun submitPassword() {

        withBinding {
            val password = passwordView.text.toString()
            // A password that fails the view model's rules does not attempt a login. It instead
            // starts the password-update flow at the verification step.
            if (viewModel.isPasswordValid(password)) {
                viewModel.login(
                    username = usernameView.text,
                    password = password,
                    keepLoggedIn = keepLoggedInView.isChecked,
                )
            } else  {
                // Cleared before updateViewModelInputs so the request carries a null password and
                // only the username.
                binding?.passwordView?.setText("")
                updateViewModelInputs()
                // The password no longer meets the requirements, so an update is started
                passwordUpdateRequired = true
                renderState(VerificationCodeState)
            }
        }
    }

    private fun fillCode(code: String) = withBinding {
        // A code is accepted only on the verification step with a non-empty username, so a code
        // arriving on another step is dropped.
        if (currentState == VerificationCodeState && usernameView.text.isNotEmpty()) {
            verificationCodeView.setText(code)
            updateViewModelInputs()
        }
    }

    private fun onSubmit() {
        // Any active flow sends its inputs through resetPassword, and only a plain sign-in goes
        // through submitPassword.
        if (isFlowActive()) {
            updateViewModelInputs()
        } else {
            submitPassword()
        }
    }

    private fun updateViewModelInputs() {

        withBinding {
            // Empty fields are sent as null. For example, on the verification step with no
            // password typed, the call carries a code and a null password.
            viewModel.resetPassword(
                username = usernameView.text,
                verificationCode = verificationCodeView.text?.toString()?.takeIf { it.isNotEmpty() },
                password = passwordView.text?.toString()?.takeIf { it.isNotEmpty() },
            )
        }
    }

    private fun updateSubmitButton() {

        // Does nothing while no view is bound.
        val submitButton = binding?.nextButton ?: return

        submitButton.isEnabled = isSubmittable()
    }

    private fun applyConfig(account: LoginConfigModel) {

        passwordless = account.isPasswordless
        configFlag = account.isPlasticClaimable
        // The reset button's enabled flag is read again in renderState to decide its visibility,
        // so it must be set before the redraw at the end.
        binding?.resetButton?.isEnabled = account.isSmsEnabled

        // An account-supplied username is used only when neither arguments nor saved state
        // provided one.
        if (username.isNullOrEmpty()) {
            account.username?.let { username = it }
        }

        binding?.usernameView?.configure(
            authType = account.authType,
            locales = locales,
            username = username,
            { updateSubmitButton() }
        )

        renderState(currentState)
    }

    private fun renderState(update: AuthState?) {
        // The step is stored first because every visibility and text rule below, including
        // isFlowActive checks inside helpers, reads currentState.
        currentState = update
        withBinding {
            hideLoading()

            // Worked example: with resetFlow true and no step, the username shows and the password
            // field, keep-logged-in box and reset button are hidden. With no flow and no step, the
            // username, password, keep-logged-in box and the reset button (if enabled) all show.
            usernameView.isVisible = currentState == null
            usernameView.onDoneCallback = if (isFlowActive()) this@LoginFragment::handleEditorAction else null

            codeContainer.isVisible = currentState == VerificationCodeState
            passwordContainer.isVisible = currentState == PasswordState || !isFlowActive()
            passwordRequirements.isVisible = currentState == PasswordState

            keepLoggedInView.isVisible = !isFlowActive()
            resetButton.isVisible = !isFlowActive() && resetButton.isEnabled
            // Account creation is offered only on the first step of a plain sign-in and only when
            // no return URL was given.
            createAccountButton.isVisible = !resetFlow && !creating && currentState == null &&
                arguments?.getString(RETURN_URL_KEY) == null
            toolbarView.isVisible = resetFlow || creating ||
                passwordUpdateRequired

            headingView.setText(
                if (creating) {
                    if (currentState == VerificationCodeState) {
                        R.string.createVerificationHeading
                    } else if (currentState == PasswordState) {
                        R.string.createPasswordHeading
                    } else {
                        R.string.createHeading
                    }
                } else {
                    if (currentState == PasswordState) {
                        R.string.resetHeadingPassword
                    } else if (resetFlow) {
                        R.string.resetHeading
                    } else if (passwordUpdateRequired) {
                        R.string.passwordUpdateRequired
                    } else if (usernameView.isEnabled) {
                        R.string.login
                    } else {
                        R.string.login_again_message
                    }
                }
            )

            descriptionView.text = if (creating) {
                if (currentState == VerificationCodeState) {
                    getString(R.string.createVerificationDescriptionCode, usernameView.text)
                } else if (currentState == PasswordState) {
                    getText(R.string.createPasswordDescription)
                } else {
                    getString(R.string.createDescription)
                }
            } else if (currentState == PasswordState) {
                getText(R.string.resetDescriptionPassword)
            } else if (passwordUpdateRequired) {
                val text = usernameView.text
                // A username containing '+' is treated as a phone number and only its last three
                // characters are shown; for "+4412345" that is "345".
                if (text.contains('+')) {
                    getString(R.string.updateRequiredDescriptionPhoneNumber, text.takeLast(3))
                } else {
                    getString(R.string.updateRequiredDescriptionEmail, text)
                }
            } else if (currentState == VerificationCodeState) {
                getString(R.string.verifyPhoneDescriptionCode, usernameView.text)
            } else if (isFlowActive()) {
                getString(R.string.resetDescription)
            } else {
                // When the username field is disabled the description is null, and the next line
                // then hides it.
                if (usernameView.isEnabled) { getString(R.string.login_message) } else null
            }
            descriptionView.isVisible = !descriptionView.text.isNullOrEmpty()
            // For example, creating on the verification step shows "set password", while a
            // passwordless sign-in with no step shows "next".
            nextButton.setText(
                if (creating) {
                    if (currentState == VerificationCodeState) {
                        R.string.setPassword
                    } else if (currentState == PasswordState) {
                        R.string.finish
                    } else {
                        R.string.getVerificationCode
                    }
                } else if (resetFlow || passwordless || passwordUpdateRequired) {
                    R.string.next
                } else {
                    R.string.login
                }
            )
            passwordContainer.hint = getString(if (creating) R.string.newPassword else R.string.password)
            retryButton.setText(
                getString(
                    if (creating) {
                        R.string.resendVerificationCode
                    } else {
                        R.string.resetStartAgain
                    }
                )
            )

            val input = when (currentState) {
                PasswordState -> passwordView
                VerificationCodeState -> verificationCodeView
                else -> null
            }
            input?.requestFocus()
            // Places the cursor at the end of any text already in the focused field.
            input?.setSelection(input.text?.length ?: 0)

            // Visibility and step changed above, so whether the form can be submitted must be
            // checked again.
            updateSubmitButton()

            context?.let {
                if (currentState == VerificationCodeState) {
                    // A new SMS retriever is started each time the verification step is drawn, and
                    // failures are only logged.
                    val client = SmsRetriever.getClient(it)

                    val task = client.startSmsRetriever()
                    task.addOnFailureListener(::logSmsError)
                    task.addOnSuccessListener { Log.d(TAG, "Waiting for SMS") }
                }
            }
        }
    }

    private fun logSmsError(e: Exception) { Log.e(TAG, "Retriever failed", e) }

    /**
     * Order matters: the username is checked first, then a code on the verification step, and only
     * then the password. A null result from withBinding counts as not submittable.
     */
    private fun isSubmittable(): Boolean = withBinding {
            when {
                !usernameView.isValid -> false
                currentState == VerificationCodeState && verificationCodeView.text.isNullOrEmpty() -> false
                !validatePassword() -> false
                else -> true
            }
    } ?: false

    /**
     * Also sets or clears the field's error text as a side effect, and isSubmittable runs it on
     * every keystroke.
     */
    private fun validatePassword(): Boolean {
        binding?.passwordContainer?.error = null
        // During a flow, password rules apply only on the password step, so earlier steps always
        // pass here.
        if (currentState != PasswordState && isFlowActive()) {
            return true
        }
        val password = binding?.passwordView?.text?.toString() ?: ""
        // Flows that set a new password use the view model's rules and show an error only for
        // non-empty invalid input. A plain sign-in needs just a non-empty password.
        return if (resetFlow || creating || passwordUpdateRequired) {
            viewModel.isPasswordValid(password).also { result ->
                if (password.isNotEmpty() && !result) {
                    binding?.passwordContainer?.error = context?.getString(
                        R.string.invalidPasswordErrorMessage
                    )
                }
            }
        } else {
            password.isNotEmpty()
        }
    }

    private fun isFlowActive() = resetFlow || creating || passwordless || passwordUpdateRequired

    // Submits on "done" when possible; returns true only when "done" could not be handled
    fun handleEditorAction(view: TextView, actionId: Int) =
        actionId == EditorInfo.IME_ACTION_DONE && !isSubmittable().also { if (it) onSubmit() }

    /**
     * Ignores the key event and delegates to handleEditorAction, so only the action id decides the
     * result.
     */
    fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean =
        handleEditorAction(view, actionId)

    companion object {

        fun newInstance(
            creating: Boolean = false,
            username: String? = null,
            returnUrl: String? = null,
        ) = LoginFragment().apply {
            // Sized for the three entries written below.
            arguments = Bundle(3).apply {
                putBoolean(CREATING_KEY, creating)
                putString(USERNAME_KEY, username)
                putString(RETURN_URL_KEY, returnUrl)
            }
        }

        // The return URL is added as a query parameter only when present. With null, the result is
        // the bare reset link.
        fun buildResetUrl(returnUrl: String?) = Uri.parse(LINK_RESET).buildUpon()
            .apply {
                if (returnUrl != null) {
                    appendQueryParameter(RETURN_URL_KEY, returnUrl)
                }
            }.build()
            .toString()

        private const val TAG = "VerificationCode"

        private const val LINK_SUPPORT = "exampleProd://deep-link/support"
        private const val LINK_RESET = "exampleProd://deep-link/reset"

        // Bundle key under which the current step is saved and restored.
        private const val STATE_KEY = "step"

        private const val RESETTING_KEY = "resetting"
        private const val CREATING_KEY = "creating"
        private const val USERNAME_KEY = "username"
        private const val RETURN_URL_KEY = "returnUrl"
        private const val PASSWORDLESS_KEY = "passwordless"
        private const val PASSWORD_UPDATE_REQUIRED_KEY = "passwordUpdateRequired"

    }
}
