/*
 * Drives the claim screen: it reads the launch arguments, shows the activation step, then switches
 * to a password prompt or a registration-details step as the view model's state changes, and
 * finally submits or navigates onward. The arguments stored by newInstance decide the PAN variant,
 * the prefill values and the return URL. authState, which is saved across recreation, picks which
 * fields are shown and which are required. Every text change and state change rechecks isFormValid
 * to enable the next button. submit then calls addPlastic or verifyAndRegister, or opens the full
 * claim screen, depending on authState and the PAN flag. An unauthorized PAN error leads through a
 * dialog to login, with a return URL that is the redeem link carrying the PAN claim type.
 */
package app.ui

import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.binding.ClaimBinding
import app.card.model.CardClaimInfoModel
import app.card.model.ClaimConfigModel
import app.dialog.Enroll3dsDialog
import app.ui2.createTextWatcher
import app.ui2.observeValue
import app.validation.PhoneValidator
import app.viewmodel.CardRegistrationViewModel
import app.viewmodel.ClaimInfo
import app.viewmodel.ClaimInfoWithPassword
import app.viewmodel.PasswordPrompt
import com.evvemex.app.R
import com.evvemex.app.viewmodel.ResultState as AuthState
import com.evvemex.sdk.common.exception.EmlApiException
import java.util.Locale
import javax.inject.Inject

/**
 * Base URI of the redeem deep link. The KEY_ names below serve both as query parameter names in
 * buildDeepLink and as argument Bundle keys.
 */
private const val REDEEM = "gmecProd://deep-link/redeem"
private const val KEY_USERNAME = "username"
private const val KEY_CODE = "code"
private const val KEY_FROM_LOGIN = "fromLogin"
private const val KEY_CLAIM_TYPE = "claimType"
private const val KEY_RETURN_URL = "returnUrl"
/**
 * Bundle key under which authState is saved, so a recreated fragment comes back to the same step.
 */
private const val KEY_VIEW_STATE = "viewState"

// Dialog action that restarts the claim through login with the PAN claim type
private const val ACTION_PAN_CLAIM = 1

class ClaimFragment : BaseBindingFragment<ClaimBinding>() {

    /**
     * Injected locales, passed to usernameView.configure each time a claim config arrives.
     */
    @Inject lateinit var locales: List<@JvmSuppressWildcards Locale>

    /**
     * The current step from the view model. It is null until the first state or a saved value
     * arrives. Null, and any state other than the three claim steps, means the activation step is
     * shown.
     */
    private var authState: AuthState? = null

    /**
     * Loaded from resources in onCreate. It stays 0 when no context is attached, and then any
     * password length passes.
     */
    private var minPasswordLength = 0
    /**
     * True when the view model had no pending registration at creation; only canGoBack reads it.
     */
    private var passwordRequired = false

    /**
     * Read once from the arguments on first use; it is true only for the exact claim type "pan".
     */
    private val panClaimFlag: Boolean by lazy {
        arguments?.getString(KEY_CLAIM_TYPE, null) == "pan"
    }

    /**
     * A single instance is shared by all text fields, so onDestroyView must remove the same object
     * that bindListeners added.
     */
    private val textWatcher = createTextWatcher(
        onTextChanged = ::validate,
    )

    /**
     * Created in onCreate, so it must not be touched before then.
     */
    lateinit var viewModel: CardRegistrationViewModel

    companion object {

        /**
         * Builds the redeem link and appends only the non-null arguments as query parameters. For
         * example, buildDeepLink(altClaimType = "pan") gives the base URI followed by
         * ?claimType=pan, with Uri.Builder encoding the values.
         */
        fun buildDeepLink(
            username: String? = null,
            code: String? = null,
            fromLogin: Boolean? = null,
            altClaimType: String? = null,
        ): String {
            val builder = Uri.parse(REDEEM).buildUpon()
            username?.let { builder.appendQueryParameter(KEY_USERNAME, it) }
            code?.let { builder.appendQueryParameter(KEY_CODE, it) }
            fromLogin?.let { builder.appendQueryParameter(KEY_FROM_LOGIN, it.toString()) }
            altClaimType?.let { builder.appendQueryParameter(KEY_CLAIM_TYPE, it) }
            return builder.build().toString()
        }

        /**
         * Stores the arguments that panClaimFlag, isFromLogin, prefillFields and the navigation
         * methods read later. fromLogin is reduced to a presence check: null or "" gives false,
         * and any other text gives true.
         */
        fun newInstance(
            username: String?,
            code: String?,
            fromLogin: String?,
            altClaimType: String?,
            returnUrl: String? = null,
        ): ClaimFragment {
            return ClaimFragment().apply {
                arguments = Bundle(2).apply {
                    putString(KEY_USERNAME, username)
                    putString(KEY_CODE, code)

                    putBoolean(KEY_FROM_LOGIN, !fromLogin.isNullOrEmpty())

                    putString(KEY_CLAIM_TYPE, altClaimType)
                    putString(KEY_RETURN_URL, returnUrl)
                }
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ClaimBinding {
        return ClaimBinding.inflate(inflater, container, false)
    }

    /**
     * Sets up the view model, restores the saved step and reads settings before any view exists,
     * so onViewCreated can rebuild the screen for that step.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this, viewModelFactoryOf())
            .get(CardRegistrationViewModel::class.java)

        viewModel.errors.observeValue(this, ErrorHandler(this))

        authState = savedInstanceState?.getParcelable(KEY_VIEW_STATE)

        val resources = context?.resources
        minPasswordLength = resources?.getInteger(R.integer.giftCardPasswordMinLength) ?: 0

        // Computed once here; a registration that becomes pending later does not change it.
        passwordRequired = !viewModel.hasPendingRegistration()
    }

    /**
     * Binds the listeners first, then sets headings and visibility for the PAN variant and the
     * restored step. Only after that does it observe the claim config, whose emissions configure
     * usernameView and may auto-submit through prefillFields.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindListeners()

        // Mutable because the else branch below may replace it with the stored username. The
        // observeStatus lambda captures this variable, so it sees the replacement.
        var username = arguments?.getString(KEY_USERNAME)

        // PAN claims show the search parameter field, which isFormValid then requires, and relabel
        // the code field as a security code.
        if (isPanClaim()) {
            binding?.apply {
                headingView.setText(
                    if (viewModel.hasPendingRegistration()) {
                        R.string.claimPlasticHeading
                    } else {
                        R.string.create_account
                    },
                )
                descriptionView.setText(R.string.claimPlasticDescription)
                searchParamLayout.visibility = View.VISIBLE
                activationCodeLayout.hint = getString(R.string.securityCode)
            }
        }

        binding?.apply {
            // Restores the step saved in onSaveInstanceState; null or any other state shows the
            // activation step.
            when (authState) {
                PasswordPrompt -> {
                    showPasswordPrompt()
                }
                ClaimInfo -> {
                    showClaimInfo(includePassword = false)
                }
                ClaimInfoWithPassword -> {
                    showClaimInfo(includePassword = true)
                }
                else -> {
                    // When the username field is not yet valid, a stored username replaces the
                    // argument and the field is locked against edits.
                    if (usernameView.isValid.not()) {
                        viewModel.getStoredUsername()?.let {
                            username = it
                            usernameView.isEnabled = false
                        }
                    }

                    // The password field belongs only to the password step and the
                    // details-with-password step.
                    passwordContainer.visibility = View.GONE
                }
            }

            // The toolbar shows when a registration is pending or the screen was opened from
            // login. The login button shows only when no registration is pending.
            toolbarView.visibility = if (viewModel.hasPendingRegistration() || isFromLogin()) {
                View.VISIBLE
            } else {
                View.GONE
            }

            loginButton.visibility = if (viewModel.hasPendingRegistration()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        // Sets the next button for the initial field contents before any state arrives.
        validate()

        viewModel.state.observeValue(viewLifecycleOwner, ::onStateChange)

        viewModel.observeStatus().observeValue(viewLifecycleOwner) {
            bindUsername(it, username)
        }
    }

    /**
     * Detaches the watcher and editor listeners set in bindListeners before the binding is
     * released. The search, name and email fields never had an editor listener.
     */
    override fun onDestroyView() {
        binding?.apply {
            usernameView.reset()
            activationCodeView.apply {
                removeTextChangedListener(textWatcher)
                setOnEditorActionListener(null)
            }
            passwordView.apply {
                removeTextChangedListener(textWatcher)
                setOnEditorActionListener(null)
            }
            searchParamView.apply {
                removeTextChangedListener(textWatcher)
            }
            fNameView.apply {
                removeTextChangedListener(textWatcher)
            }
            lNameView.apply {
                removeTextChangedListener(textWatcher)
            }
            emailView.apply {
                removeTextChangedListener(textWatcher)
            }
        }
        super.onDestroyView()
    }

    /**
     * Saves the current step so onCreate can restore it after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_VIEW_STATE, authState)
    }

    /**
     * ACTION_PAN_CLAIM comes from the dialog shown by showError. Navigation is posted to the
     * view's queue so it runs after the dialog callback returns, and it is skipped if the view is
     * already gone.
     */
    override fun onDialogAction(actionId: Int) {
        when (actionId) {
            ACTION_PAN_CLAIM -> {
                view?.post { navigateToPanClaim() }
            }
            else -> {
                super.onDialogAction(actionId)
            }
        }
    }

    /**
     * Back is allowed only when no registration was pending at creation and the screen was not
     * opened from login.
     */
    override fun canGoBack(): Boolean = passwordRequired && !isFromLogin()

    /**
     * Hides loading first in every case. Only an unauthorized API error during a PAN claim gets
     * the re-login dialog; every other error goes to the base handling.
     */
    override fun showError(error: Throwable) {
        hideLoading()
        if (isPanClaim() && error is EmlApiException && error.isUnauthorized()) {
            Enroll3dsDialog.create(
                title = getString(R.string.error_title),
                message = getString(R.string.plasticReauth),
                actionText = getString(R.string.ok),
                actionId = ACTION_PAN_CLAIM,
            ).show(childFragmentManager, tag)
        } else {
            super.showError(error)
        }
    }

    private fun isPanClaim(): Boolean {
        return panClaimFlag
    }

    /**
     * False when arguments are missing; newInstance always stores this key.
     */
    private fun isFromLogin(): Boolean {
        return arguments?.getBoolean(KEY_FROM_LOGIN) ?: false
    }

    /**
     * Runs on each status emission. prefillFields runs after configure so it can compare
     * usernameView.text with the argument username.
     */
    private fun bindUsername(config: ClaimConfigModel, username: String?) {
        binding?.usernameView?.configure(
            authType = config.authType,
            locales = locales,
            username = username,
            onChangeCallback = ::onTextChanged,
        )

        prefillFields()
    }

    /**
     * Called from onViewCreated. The editor listener is set only on the code and password fields,
     * which submit on Done.
     */
    fun bindListeners() {
        binding?.apply {
            nextButton.setOnClickListener { onSubmitClick(it) }
            loginButton.setOnClickListener { onResetClick(it) }
            activationCodeView.apply {
                addTextChangedListener(textWatcher)
                setOnEditorActionListener(::onEditorAction)
            }
            passwordView.apply {
                addTextChangedListener(textWatcher)
                setOnEditorActionListener(::onEditorAction)
            }
            searchParamView.apply {
                addTextChangedListener(textWatcher)
            }
            fNameView.apply {
                addTextChangedListener(textWatcher)
            }
            lNameView.apply {
                addTextChangedListener(textWatcher)
            }
            emailView.apply {
                addTextChangedListener(textWatcher)
            }
        }
    }

    /**
     * Callback given to usernameView so that username edits also recheck the form.
     */
    fun onTextChanged() {
        validate()
    }

    /**
     * Rechecks validity itself rather than relying on the button's enabled state.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onSubmitClick(view: View) {
        if (isFormValid()) {
            submit()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onResetClick(view: View) {
        navigationManager.navigate("gmecProd://deep-link/reset")
    }

    /**
     * Fills in the activation code from the arguments and submits when the configured username
     * equals the argument username. For example, with arguments username "a" and code "123", a
     * usernameView showing "a" and an empty code field, it calls setText("123") and then submit if
     * the form is valid.
     */
    private fun prefillFields() {
        val binding = binding ?: return
        val username = arguments?.getString(KEY_USERNAME)
        val code = arguments?.getString(KEY_CODE)

        // Skipped once the flow has moved past the activation step, so a re-emitted config does
        // not submit again.
        if (authState == PasswordPrompt ||
            authState == ClaimInfo ||
            authState == ClaimInfoWithPassword
        ) return
        if (username.isNullOrEmpty() || code.isNullOrEmpty()) return

        if (binding.usernameView.text == username) {
            // A code field that is already filled stops a second fill and submit.
            if (binding.activationCodeView.text.isNullOrEmpty().not()) return
            binding.activationCodeView.setText(code)
            if (isFormValid()) {
                submit()
            }
        }
    }

    /**
     * Handles Done on the code and password fields. A valid form is submitted and false is
     * returned, which leaves the default Done handling in place. An invalid form returns true,
     * which consumes the action so nothing else happens.
     */
    fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        val handled = when (v.id) {
            R.id.activationCodeView,
            R.id.passwordView,
            -> if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (isFormValid()) {
                    submit()
                    false
                } else {
                    true
                }
            } else {
                false
            }
            else -> false
        }
        return handled
    }

    /**
     * Enables the next button exactly when isFormValid is true.
     */
    private fun validate() {
        binding?.nextButton?.isEnabled = isFormValid()
    }

    /**
     * Requirements grow with the step. A valid username and a non-empty code are always needed.
     * The search parameter is needed when its layout is visible. The details steps add first and
     * last name plus a PhoneValidator check of the email field, and the password steps add a
     * minimum length. Example: with minPasswordLength 8, a 7-character password fails in
     * PasswordPrompt but is ignored in ClaimInfo.
     */
    private fun isFormValid(): Boolean {
        val binding = binding ?: return false
        if (binding.usernameView.isValid.not()) return false
        if (binding.activationCodeView.text.isNullOrEmpty()) return false
        with(binding.searchParamLayout) {
            if (visibility == View.VISIBLE && editText?.text.isNullOrBlank()) return false
        }
        if (authState == ClaimInfoWithPassword ||
            authState == ClaimInfo
        ) {
            if (binding.fNameView.text.isNullOrBlank()) return false
            if (binding.lNameView.text.isNullOrBlank()) return false
            // Null email text skips the check; any non-null text, empty included, goes to
            // PhoneValidator.
            binding.emailView.text?.run {
                if (!PhoneValidator.isValid(this)) {
                    return false
                }
            }
        }
        if (authState == ClaimInfoWithPassword ||
            authState == PasswordPrompt
        ) {
            // A null password counts as length 0.
            val passwordLength = binding.passwordView.text?.length ?: 0
            if (passwordLength < minPasswordLength) return false
        }
        return true
    }

    /**
     * authState is stored before dispatching, so the validate calls inside the show methods and
     * any later submit use the new step.
     */
    private fun onStateChange(viewState: AuthState) {
        authState = viewState
        when (viewState) {
            AuthState.Failure -> showLoading()
            AuthState.Idle -> navigateHome()
            AuthState.Success -> navigateToDualAuth()
            AuthState.Cancelled -> navigateToReturnUrl()
            PasswordPrompt -> showPasswordPrompt()
            ClaimInfo -> showClaimInfo(includePassword = false)
            ClaimInfoWithPassword -> showClaimInfo(includePassword = true)
            else -> Unit // No-op
        }
    }

    /**
     * Chooses by step first, then by PAN flag: a details step opens the full claim screen, a PAN
     * claim calls addPlastic, and anything else calls verifyAndRegister.
     */
    private fun submit() {
        binding?.apply {
            if (authState == ClaimInfo ||
                authState == ClaimInfoWithPassword
            ) submitFullClaim()
            else if (isPanClaim()) {
                // A blank PIN field is sent as null.
                viewModel.addPlastic(
                    username = usernameView.text,
                    searchParam = searchParamView.text.toString(),
                    code = activationCodeView.text.toString(),
                    pin = passwordView.text?.takeUnless { it.isBlank() }?.toString(),
                )
            } else {
                viewModel.verifyAndRegister(
                    username = usernameView.text,
                    activationCode = activationCodeView.text.toString(),
                    password = passwordView.text.toString(),
                )
            }
        }
    }

    /**
     * fName and lName are non-blank here because every submit call comes after isFormValid has
     * passed in a details step. The stored return URL is forwarded to the next screen.
     */
    private fun submitFullClaim() {
        binding?.apply {
            navigationManager.navigate(
                fragment = CardClaimFragment.newInstance(
                    CardClaimInfoModel(
                        username = usernameView.text,
                        searchParam = searchParamView.text.toString(),
                        activationCode = activationCodeView.text.toString(),
                        fName = fNameView.text?.takeUnless { it.isBlank() }!!.toString(),
                        lName = lNameView.text?.takeUnless { it.isBlank() }!!.toString(),
                        email = emailView.text?.takeUnless { it.isBlank() }!!.toString(),
                        password = passwordView.text?.takeUnless { it.isBlank() }?.toString(),
                    ),
                    arguments?.getString(KEY_RETURN_URL),
                ),
            )
        }
    }

    /**
     * Sends the user to login with a return URL that is the redeem link carrying claimType=pan.
     */
    private fun navigateToPanClaim() {
        navigationManager.navigate(
            LoginFragment.newInstance(
                returnUrl = buildDeepLink(
                    altClaimType = "pan",
                ),
            ),
        )
    }

    /**
     * Packs the entered values into a DualAuthClaim: a null code becomes an empty string and a
     * blank password becomes null.
     */
    private fun navigateToDualAuth() {
        hideLoading()
        binding?.apply {
            val credentials = DualAuthClaim(
                username = usernameView.text,
                activationCode = activationCodeView.text?.toString().orEmpty(),
                password = passwordView.text?.takeUnless { it.isBlank() }?.toString(),
            )
            navigationManager.navigate(
                DualAuthLoginFragment.newInstance(
                    credentials,
                    arguments?.getString(KEY_RETURN_URL),
                ),
            )
        }
    }

    /**
     * The stored return URL, possibly null, is passed to PolicyListFragment.buildDeepLink.
     */
    private fun navigateToReturnUrl() {
        hideLoading()
        navigationManager.navigate(
            PolicyListFragment.buildDeepLink(
                arguments?.getString(KEY_RETURN_URL),
            ),
        )
    }

    /**
     * Replaces the activation fields with the password field. validate runs because the password
     * length now counts.
     */
    private fun showPasswordPrompt() {
        binding?.apply {
            hideLoading()
            activateContainer.visibility = View.GONE
            passwordContainer.visibility = View.VISIBLE
            headingView.setText(R.string.claimHeadingPassword)
            descriptionView.setText(R.string.claimDescriptionPassword)
            validate()
        }
    }

    /**
     * Shows the registration details, with the password field only when includePassword is true.
     * validate runs again because names and email are now required.
     */
    private fun showClaimInfo(includePassword: Boolean) {
        binding?.apply {
            hideLoading()
            descriptionView.setText(
                if (includePassword) {
                    R.string.claim_with_info_pw
                } else {
                    R.string.claim_with_info
                },
            )
            activateContainer.visibility = View.GONE
            passwordContainer.visibility = if (includePassword) {
                View.VISIBLE
            } else {
                View.GONE
            }
            registrationDetails.visibility = View.VISIBLE
            validate()
        }
    }
}
