/*
 * Shows the account settings screen: it wires a click handler to each row and shows or hides rows
 * based on three observed values. Settings config and account status feed updateLinkVisibility,
 * and program policies feed updatePolicyVisibility. Each value is held in an observable property
 * whose setter reruns the matching update, so rows refresh whenever new data arrives. Support
 * links are cached so the lock-card confirmation text can be built from them, and that dialog
 * reports back through onDialogAction. Errors from both view models go to ErrorHandler, and a
 * PIN-unauthorized error becomes a login redirect back to settings.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.binding.SettingsBinding
import app.card.model.FieldAccess
import app.card.model.LinkModel
import app.card.model.LinkType
import app.card.model.PolicyType
import app.card.model.ProgramPolicyModel
import app.card.model.ResetPinMode
import app.card.model.SettingsConfigModel
import app.card.model.StatusModel
import app.dialog.Enroll3dsDialog
import app.ui2.observeValue
import app.viewmodel.PoliciesViewModel
import app.viewmodel.SettingsPoliciesModel
import com.evvemex.app.R
import com.evvemex.app.viewmodel.SettingsViewModel
import com.evvemex.sdk.pays.exception.EmlPinUnauthorizedException
import kotlin.properties.Delegates

class SettingsFragment : BaseBindingFragment<SettingsBinding>() {

    companion object {

        fun create(): SettingsFragment = SettingsFragment()
    }

    /**
     * Both view models are assigned in onCreate, so they must not be read before it; onViewCreated
     * relies on that order.
     */
    private lateinit var viewModel: SettingsViewModel
    private lateinit var settingsViewModel: PoliciesViewModel

    /**
     * Stays null until supportLinks emits; until then the lock dialog falls back to the message
     * with no contact inserted.
     */
    private var contacts: List<LinkModel>? = null

    /**
     * Every assignment, even of an equal value, reruns updateLinkVisibility; the first delivery of
     * either value returns early until the other has arrived.
     */
    private var settingsModel: SettingsConfigModel? by Delegates.observable(null) { _, cp, np -> updateLinkVisibility() }
    private var statusModel: StatusModel? by Delegates.observable(null) { _, cp, np -> updateLinkVisibility() }
    /**
     * Null both before loading and as a delivered value; updatePolicyVisibility treats null like
     * an empty list, so all three policy rows hide.
     */
    private var policiesModel: SettingsPoliciesModel? by Delegates.observable(null) { _, cp, np -> updatePolicyVisibility() }
    /**
     * Built once on first access and handed to getAccountStatus as its default status.
     */
    private val defaultStatusLazy: StatusModel by lazy {
        StatusModel(
            "", "", "", "", "", null, null, false, false, true, false, false,
            false, FieldAccess.NOT_DISPLAYED, ResetPinMode.NOT_APPLICABLE, null, null, false, false
        )
    }

    /**
     * Receives the confirm action from the dialog built in onLockCardClick, which is created with
     * action id 2; any other id is ignored.
     */
    override fun onDialogAction(actionId: Int) {
        if (actionId == 2) {
            settingsViewModel.lockCard()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SettingsBinding {
        return SettingsBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Error observers are bound to the fragment itself, unlike the data observers in
        // onViewCreated, which use viewLifecycleOwner.
        viewModel = ViewModelProvider(this, viewModelFactory).get(SettingsViewModel::class.java)
        viewModel.errors.observeValue(this, ErrorHandler(this))

        settingsViewModel = ViewModelProvider(this, viewModelFactory).get(PoliciesViewModel::class.java)
        settingsViewModel.errors.observeValue(this, ErrorHandler(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        // Data observers use viewLifecycleOwner because their callbacks lead to updates of binding
        // views.
        viewModel.settings.observeValue(viewLifecycleOwner) { settingsModel = it }

        viewModel.supportLinks.observeValue(viewLifecycleOwner) { contacts = it.links }
        // The username label is only set when an account id exists; otherwise it keeps the text
        // from the layout.
        val accountId = viewModel.getLinkedAccountId()
        if (accountId != null) {
            binding?.usernameView?.text = getString(R.string.loggedInAs, accountId)
        }

        // These results feed the observable properties above, which redraw rows as a side effect
        // of assignment.
        settingsViewModel.getAccountStatus(defaultStatusLazy).observeValue(viewLifecycleOwner) { statusModel = it }
        settingsViewModel.loadPolicies().observeValue(viewLifecycleOwner) { policiesModel = it }

        settingsViewModel.state.observeValue(viewLifecycleOwner) { state -> onStateChange(state) }
    }

    override fun showError(error: Throwable) {
        if (error is EmlPinUnauthorizedException) {
            // Posted to the view's queue, so navigation runs after the current callback; if the
            // view is null, nothing happens.
            view?.post { openSettingsDeepLink() }
        } else {
            super.showError(error)
        }
    }

    private fun bindClickListeners() {
        binding?.run {
            managePinLink.setOnClickListener { onManagePinClick(it) }
            lockCardLink.setOnClickListener { onLockCardClick(it) }
            enroll3dsLink.setOnClickListener { onEnroll3dsClick(it) }
            supportLink.setOnClickListener { onSupportClick(it) }
            privacyPolicyLink.setOnClickListener { onPrivacyClick(it) }
            termsAndConditionsLink.setOnClickListener { onTermsClick(it) }
            cardholderAgreementsLink.setOnClickListener { onAgreementClick(it) }
            hideCardsLink.setOnClickListener { onHideCardsClick(it) }
            // The logout row is wired to onConfirmLockCard, whose body calls logout.
            logoutLink.setOnClickListener { onConfirmLockCard(it) }
            walletButton.setOnClickListener { onWalletClick(it) }
            lostButton.setOnClickListener { onLostCardClick(it) }
        }
    }

    private fun onLockCardClick(view: View) {
        // For each type the first matching link wins, and later duplicates are ignored.
        val phone = contacts?.firstOrNull { it.type === LinkType.Phone }?.destination
        val email = contacts?.firstOrNull { it.type === LinkType.Email }?.destination
        val web = contacts?.firstOrNull { it.type === LinkType.Web }?.destination
        // Phone and email together give the full message; otherwise a web link is inserted with a
        // leading space. Without a web link, the same template gets an empty string. For example,
        // a phone with no email and no web link gives the empty-insert message.
        val message = when {
            phone != null && email != null -> getString(R.string.lockCardConfirmMessage, phone, email)
            web != null -> getString(R.string.lockCardConfirmNoNumOrEmail, " $web")
            else -> getString(R.string.lockCardConfirmNoNumOrEmail, "")
        }
        // The action id 2 passed here is what onDialogAction checks before locking the card.
        Enroll3dsDialog.newInstance(
            getString(R.string.lockCard),
            message,
            getString(R.string.confirm),
            2
        ).show(childFragmentManager, tag)
    }

    private fun onEnroll3dsClick(view: View) {
        navigationManager.openDeepLink("gmecProd://deep-link/Enroll3ds")
    }

    private fun onSupportClick(view: View) {
        navigationManager.openDeepLink("gmecProd://deep-link/support")
    }

    private fun onPrivacyClick(view: View) {
        openPolicies(policiesModel?.privacyPolicies, PolicyType.PRIVACY)
    }

    private fun onTermsClick(view: View) {
        openPolicies(policiesModel?.termsPolicies, PolicyType.TERMS)
    }

    private fun onAgreementClick(view: View) {
        openPolicies(policiesModel?.agreementPolicies, PolicyType.AGREEMENT)
    }

    private fun onHideCardsClick(view: View) {
        navigationManager.openDeepLink("gmecProd://deep-link/hide-cards")
    }

    private fun onConfirmLockCard(view: View) {
        viewModel.logout()
    }

    private fun onWalletClick(view: View) {
        navigationManager.openDeepLink("gmecProd://deep-link/wallet")
    }

    private fun onLostCardClick(view: View) {
        navigationManager.openDeepLink("gmecProd://deep-link/lost")
    }

    private fun onManagePinClick(view: View) {
        // Does nothing when the fragment is detached; inside run, this is the activity, which
        // launchPinUpdate receives.
        activity?.run {
            analytics.logEvent("click_manage_pin")
            viewModel.launchPinUpdate(this)
        }
    }

    private fun openPolicies(policyModels: List<ProgramPolicyModel>?, policyType: PolicyType) {
        // An empty list becomes null, so it takes the same no-op branch as a missing list. For
        // example, one document opens directly, while three open a read-only list of that policy
        // type.
        val nonEmptyPolicies = policyModels?.takeUnless(List<*>::isEmpty)
        when {
            nonEmptyPolicies == null -> { /* do nothing */
            }
            nonEmptyPolicies.size == 1 -> openPolicyDocument(nonEmptyPolicies.single())
            else -> openPolicyList(policyType)
        }
    }

    private fun openPolicyList(policyType: PolicyType) {
        navigationManager.navigateTo(
            PolicyListFragment.newInstance(
                returnUrl = null,
                isReadOnly = true,
                policyType = policyType
            )
        )
    }

    private fun openPolicyDocument(policyModel: ProgramPolicyModel) {
        // PDFs go to the navigation manager's PDF opener; other documents load in a web view
        // titled with the singular policy title.
        if (policyModel.isPdf) {
            navigationManager.openPdf(policyModel.programUri)
        } else {
            navigationManager.navigateTo(
                WebViewFragment.newInstance(
                    url = policyModel.programUri,
                    title = policyModel.getTitle(requireContext(), plural = false)
                )
            )
        }
    }

    /**
     * This method is called every time when either one of [settingsModel] or [statusModel] is changed
     * in order to determine whether to show/hide UI elements which are responsible for this or that piece of functionality.
     *
     * If [settingsModel] or [statusModel] is null we just return, because it means viewModel.settings
     * live data or getAccountStatus live data did not deliver any values.
     */
    private fun updateLinkVisibility() {
        val localSettingsModel = this.settingsModel ?: return
        val localStatusModel = this.statusModel ?: return
        val binding = binding ?: return

        // When true, this hides the PIN row: a US card whose reset mode is NOT_APPLICABLE gets no
        // manage-PIN link or divider.
        val showResetPinLink = viewModel.currentCard?.isUs == true && localStatusModel.resetPinMode == ResetPinMode.NOT_APPLICABLE
        binding.managePinLink.visibility = if (localSettingsModel.isHideManagePinFeature || showResetPinLink) View.GONE else View.VISIBLE

        // Text is only set while the row is visible: SHOW_PIN selects the show-PIN string, and
        // every other mode selects manage PIN.
        if (binding.managePinLink.isVisible) {
            val managePinText = when (localStatusModel.resetPinMode) {
                ResetPinMode.SHOW_PIN -> R.string.showPin
                else -> R.string.managePin
            }
            binding.managePinLink.setText(managePinText)
        }

        // The divider uses the same condition as the link, so the two hide together.
        binding.managePinDivider.visibility = if (localSettingsModel.isHideManagePinFeature || showResetPinLink) View.GONE else View.VISIBLE
        binding.lockCardLink.visibility = if (localStatusModel.isLockCardEnabled) View.VISIBLE else View.GONE
        binding.lockCardDivider.visibility = if (localStatusModel.isLockCardEnabled) View.VISIBLE else View.GONE
        // The lost-card button depends only on the settings config, while the other rows here
        // depend on account status.
        binding.lostButton.visibility = if (localSettingsModel.isGiftCard) View.GONE else View.VISIBLE
        binding.walletButton.visibility = if (localStatusModel.isAddToWalletEnabled) View.VISIBLE else View.GONE
        binding.enroll3dsLink.visibility = if (localStatusModel.isProgramSupports3DS) View.VISIBLE else View.GONE
        binding.enroll3dsDivider.visibility = if (localStatusModel.isProgramSupports3DS) View.VISIBLE else View.GONE
    }

    private fun openSettingsDeepLink() {
        // Logs in again, then returns to settings.
        navigationManager.openDeepLink(LoginFragment.buildResetUrl("gmecProd://deep-link/settings"))
    }

    private fun updatePolicyVisibility() {
        // Returns without change when the view is gone; the next policiesModel assignment redraws.
        val binding = binding ?: return

        // A null model or a null list counts as no documents, which matches openPolicies ignoring
        // those clicks.
        val noTermsDocuments = policiesModel?.termsPolicies.isNullOrEmpty()
        val noPrivacyDocuments = policiesModel?.privacyPolicies.isNullOrEmpty()
        val noAgreementDocuments = policiesModel?.agreementPolicies.isNullOrEmpty()

        binding.privacyPolicyLink.visibility = if (noPrivacyDocuments) View.GONE else View.VISIBLE
        binding.privacyPolicyDivider.visibility = if (noPrivacyDocuments) View.GONE else View.VISIBLE

        binding.termsAndConditionsLink.visibility = if (noTermsDocuments) View.GONE else View.VISIBLE
        binding.termsAndConditionsDivider.visibility = if (noTermsDocuments) View.GONE else View.VISIBLE

        binding.cardholderAgreementsLink.visibility = if (noAgreementDocuments) View.GONE else View.VISIBLE
        binding.cardholderAgreementsDivider.visibility = if (noAgreementDocuments) View.GONE else View.VISIBLE
    }

    private fun onStateChange(state: Int) {
        // Only codes 1 and 2 are handled; any other state leaves the loading indicator as it is.
        when (state) {
            1 -> hideLoading()
            2 -> showLoading()
        }
    }
}
