/*
 * Collects a postal address to claim a card, sends it with the claim data from the fragment
 * arguments to CardRegistrationViewModel, and reacts to the resulting states. newInstance puts the
 * CardClaimInfoModel and an optional return URL into the arguments, which claimInfo and
 * navigateToReturnUrl read back. State changes drive loading, navigation or an error dialog whose
 * action id 2 is handled in onDialogAction by navigating back.
 */
package app.ui

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.card.model.CardClaimInfoModel
import app.dialog.Enroll3dsDialog
import app.ui2.observeValue
import app.ui2.text
import app.viewmodel.CardDetails
import app.viewmodel.CardRegistrationViewModel
import app.viewmodel.ClaimInfo as ClaimRejected
import app.viewmodel.ClaimInfoWithPassword as PasswordInvalid
import app.viewmodel.PasswordPrompt as PasswordRequired
import com.evvemex.app.R
import com.evvemex.app.viewmodel.ResultState as AuthState

class CardClaimFragment : AccountDetailsFragment() {

    companion object Factory {
        private const val KEY = "CardClaimInfoModel"

        fun newInstance(model: CardClaimInfoModel, returnUrl: String? = null): CardClaimFragment {
            return CardClaimFragment().apply {
                arguments = Bundle(2).apply {
                    putParcelable(KEY, model)
                    putString("returnUrl", returnUrl)
                }
            }
        }
    }

    val claimInfo: CardClaimInfoModel
        by lazy {
            // Read once, on first access; throws if the fragment was built without the model, as
            // happens when newInstance is bypassed.
            arguments?.getParcelable<CardClaimInfoModel>(KEY)
                ?: throw IllegalArgumentException("Must initialize with CardClaimInfoModel")
        }
    lateinit var viewModel: CardRegistrationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this, viewModelFactory).get(CardRegistrationViewModel::class.java)
        viewModel.errors.observeValue(this, ErrorHandler(this))

        // A second observer on the same stream, so each error reaches both ErrorHandler and
        // onError.
        viewModel.errors.observeValue(this) { throwable ->
            onError(throwable)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observed with the view lifecycle owner, so state updates are tied to the view rather
        // than the fragment.
        viewModel.state.observeValue(viewLifecycleOwner) { state ->
            onStateChange(state)
        }

        binding?.toolbarHeading?.setText(R.string.claimPlasticHeading)
        binding?.submitButton?.setText(R.string.next)
    }

    override fun onDialogAction(actionId: Int) {
        when (actionId) {
            // action id given to the error dialog
            2 -> {
                // Posted to the view's queue, so navigation runs after the dialog callback
                // returns; nothing happens if the view is already gone.
                view?.post {
                    navigationManager.navigateBack()
                }
            }
            else -> super.onDialogAction(actionId)
        }
    }

    override fun isFormValid(): Boolean {
        return binding?.let {
            // Address1, suburb and postcode must not be blank, though a null text passes. A
            // visible state field needs text, and a gone one needs stateCode. A state field that
            // is invisible but not gone skips both checks. For example, fieldState gone with
            // stateCode empty gives false.
            it.fieldAddress1.text?.isBlank() != true &&
                it.fieldSuburb.text?.isBlank() != true &&
                it.fieldPostcode.text?.isBlank() != true &&
                countryCode.isNotBlank() &&
                !(it.fieldState.isVisible && it.fieldState.text?.isBlank() == true) &&
                (!it.fieldState.isGone || stateCode.isNotBlank())
        } ?: false
    }

    override fun submitAddress() {
        // Without a view binding the submit is dropped silently.
        val binding = this.binding ?: return
        viewModel.addPlastic(
            claimInfo.username,
            claimInfo.searchParam,
            claimInfo.activationCode,
            claimInfo.password,
            CardDetails(
                firstName = claimInfo.fName,
                lastName = claimInfo.lName,
                email = claimInfo.email,
                address1 = binding.fieldAddress1.text ?: "",
                address2 = binding.fieldAddress2.text ?: "",
                suburb = binding.fieldSuburb.text ?: "",
                postcode = binding.fieldPostcode.text ?: "",
                countryCode = countryCode.uppercase(),
                stateCode = if (binding.fieldState.isVisible) {
                    binding.fieldState.text ?: ""
                } else stateCode.uppercase()
            )
        )
    }

    private fun navigateToReturnUrl() {
        hideLoading()
        navigationManager.navigateTo(
            PolicyListFragment.buildDeepLink(
                arguments?.getString("returnUrl")
            )
        )
    }

    /**
     * The action id 2 passed here is what onDialogAction matches to navigate back; the password
     * flag only picks the message.
     */
    private fun showErrorDialog(withPassword: Boolean = false) {
        hideLoading()
        Enroll3dsDialog.newInstance(
            getString(R.string.default_error_title),
            getString(if (withPassword) R.string.claim_with_info_pw else R.string.claim_with_info),
            getString(R.string.ok),
            2
        ).show(childFragmentManager, tag)
    }

    private fun onStateChange(state: AuthState) {
        when (state) {
            AuthState.Failure -> showLoading()
            AuthState.Idle -> navigateHome()
            // Success and Cancelled both leave through the return URL deep link; states not listed
            // are ignored.
            AuthState.Success -> navigateToReturnUrl()
            AuthState.Cancelled -> navigateToReturnUrl()
            PasswordRequired, PasswordInvalid -> showErrorDialog(true)
            ClaimRejected -> showErrorDialog()
            else -> Unit
        }
    }
}
