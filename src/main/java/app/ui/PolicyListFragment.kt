/*
 * Lists program policies in one of two modes chosen by the readonly argument: viewing accepted
 * policies, or accepting unaccepted ones. newInstance writes the arguments, and buildDeepLink
 * produces a link with query names that match them. In accept mode the toolbar back icon is
 * removed, back navigation logs out, and the accept button is enabled only while isAllAccepted
 * emits true. Selecting a policy first updates it in the view model, then opens it as a PDF or in
 * a web view.
 */
package app.ui

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProgramPoliciesBinding
import app.card.model.AcceptanceFilter
import app.card.model.PolicyType
import app.card.model.ProgramPolicyModel
import app.ui2.observeValue
import com.evvemex.app.viewmodel.ProgramPoliciesViewModel
import ui.list.PolicyAdapter

class PolicyListFragment : BaseBindingFragment<ProgramPoliciesBinding>() {

    companion object Factory {

        fun newInstance(
                returnUrl: String?,
                isReadOnly: Boolean,
                policyType: PolicyType
        ): PolicyListFragment {
            return PolicyListFragment().apply {
                arguments = Bundle().apply {
                    // These keys must match the ones read by readOnly, policyType and
                    // onAcceptClicked; a null returnUrl is stored as a null string.
                    putString("returnUrl", returnUrl)
                    putString("policyType", policyType.value)
                    putBoolean("readonly", isReadOnly)
                }
            }
        }

        fun buildDeepLink(
                returnUrl: String?,
                viewingTerms: Boolean = false,
                policyType: PolicyType = PolicyType.ALL
        ): String {
            // For example, buildDeepLink(null) gives the link with readonly=false and policyType
            // set to PolicyType.ALL.value, and no returnUrl parameter.
            return Uri.parse("gmecProd://deep-link/program-policies")
                    .buildUpon()
                    .apply {
                        // Omitted entirely when null, whereas readonly and policyType are always
                        // appended.
                        returnUrl?.let { appendQueryParameter("returnUrl", it) }
                        appendQueryParameter("readonly", viewingTerms.toString())
                        appendQueryParameter("policyType", policyType.value)
                    }
                    .build()
                    .toString()
        }

    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ProgramPoliciesBinding {
        return ProgramPoliciesBinding.inflate(inflater, container, false)
    }

    /**
     * Without arguments this is false, so the fragment opens in accept mode.
     */
    private val readOnly by lazy { arguments?.getBoolean("readonly", false) ?: false }

    /**
     * A missing policyType argument falls back to ALL.
     */
    private val policyType by lazy { arguments?.getString("policyType")?.let { PolicyType.fromValue(it) }
            ?: PolicyType.ALL }

    private lateinit var viewModel: ProgramPoliciesViewModel

    private lateinit var adapter: PolicyAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory).get(ProgramPoliciesViewModel::class.java)
                .also { vm -> vm.errors.observeValue(this, this::showError) }
        // Created once per fragment in onCreate, because it needs readOnly and a context, and it
        // is reattached to each new view by renderAdapter.
        adapter = PolicyAdapter(requireContext(), readOnly, this::onProgramPolicySelected)
        // Ties the view model to the fragment lifecycle rather than the view lifecycle.
        lifecycle.addObserver(viewModel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.recyclerView?.adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read-only mode shows the policies already accepted, and accept mode shows the ones still
        // to accept.
        val filter = if (readOnly) AcceptanceFilter.Accepted else AcceptanceFilter.Unaccepted
        viewModel.loadPolicies(filter, policyType).observeValue(
                viewLifecycleOwner,
                this::renderAdapter
        )
        // Feeds enableNextButton, so accepting stays disabled until every listed policy is
        // accepted.
        viewModel.isAllAccepted().observe(
                viewLifecycleOwner,
                this::enableNextButton
        )
        binding?.apply {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            // Accept mode hides the title and shows logout and accept, while read-only mode does
            // the reverse.
            if (!readOnly) {
                toolbarView.navigationIcon = null
            }
            toolbarTitle.visibility = if (readOnly) View.VISIBLE else View.GONE
            logoutButton.visibility = if (readOnly) View.GONE else View.VISIBLE
            acceptButton.visibility = if (readOnly) View.GONE else View.VISIBLE
            logoutButton.setOnClickListener(::onLogoutClicked)
            acceptButton.setOnClickListener(::onAcceptClicked)
        }
    }

    /**
     * In accept mode, leaving with no URL logs out and returns false instead of using the base
     * handling.
     */
    override fun handleMissingUrl(): Boolean {
        if (!readOnly) {
            // Disallow back navigation if accepting policies.
            viewModel.logout()
            return false
        }

        return super.handleMissingUrl()
    }

    private fun onLogoutClicked(view: View) = viewModel.logout()

    private fun onAcceptClicked(view: View) {
        // The accept button is hidden in read-only mode, so this branch only runs if it is shown
        // again elsewhere.
        if (readOnly) {
            navigationManager.navigateBack()
        } else {
            // Passes the returnUrl argument from newInstance; it may be null.
            viewModel.acceptPolicies(arguments?.getString("returnUrl"))
        }
    }

    private fun onProgramPolicySelected(policyModel: ProgramPolicyModel) {
        // Updates the view model before navigating, so the selection is recorded even though the
        // user leaves this screen.
        viewModel.updatePolicy(policyModel)
        if (policyModel.isPdf) {
            navigationManager.openPdf(policyModel.programUri)
        } else {
            val uri = WebViewFragment.buildUrl(policyModel.programUri,
                    policyModel.getTitle(requireContext(), false))
            navigationManager.navigate(uri)
        }
    }

    private fun renderAdapter(models: List<ProgramPolicyModel>) {
        binding?.apply {
            // Attaches the adapter and divider only once for each created view.
            if (recyclerView.adapter == null) {
                recyclerView.adapter = adapter
                recyclerView.addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))
            }
            recyclerView.post {
                adapter.setPolicies(models)
            }
        }
    }

    private fun enableNextButton(allTermsAccepted: Boolean) {
        // Safe-call does nothing when the binding is null, such as after the view is gone.
        binding?.acceptButton?.isEnabled = allTermsAccepted
    }
}
