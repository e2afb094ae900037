/*
 * Screen that enrolls the user's phone number in 3DS. onCreate creates the enrollment and
 * account-details view models and sends both error streams to onError; it must run before
 * onViewCreated, which uses those lateinit view models. onViewCreated observes account details,
 * fills the country selector from the injected locales, and wires the button. A click joins the
 * country code and phone text and asks the view model to enroll them. A completed enrollment shows
 * a dialog, and its action 0 returns home.
 */
package app.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.binding.Enroll3dsBinding
import app.ui2.observeValue
import com.evvemex.app.R
import com.evvemex.app.viewmodel.AccountDetailsViewModel
import com.evvemex.app.viewmodel.Enroll3dsViewModel
import com.evvemex.sdk.pays.entity.AccountDetailsEntity
import app.dialog.Enroll3dsDialog
import java.util.Locale
import javax.inject.Inject
import ui.list.CountryAdapter as LocaleAdapter

class Enroll3dsFragment : BaseBindingFragment<Enroll3dsBinding>(),
    Enroll3dsDialog.ActionListener {

    companion object {
        fun newInstance(): Enroll3dsFragment = Enroll3dsFragment()
    }

    @Inject
    lateinit var locales: List<Locale>

    private lateinit var viewModel: Enroll3dsViewModel
    private lateinit var accountDetailsViewModel: AccountDetailsViewModel
    /**
     * Holds the latest loaded details; the click handler reads it, so clicks before the first load
     * do nothing.
     */
    private val accountDetails = MutableLiveData<AccountDetailsEntity?>()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        Enroll3dsBinding.inflate(inflater, container, false)

    private fun onAccountDetailsLoaded(accountDetailsEntity: AccountDetailsEntity) {
        accountDetails.value = accountDetailsEntity

        // A null flag counts as not enrolled, so the button keeps its layout label.
        if (accountDetails.value?.account?.is3DSEnrolled == true) {
            binding?.enroll3dsButton?.text = getString(R.string.enroll3dsUpdateEnrollButton)
        }
    }

    /**
     * The emitted value is ignored; each completion emission shows the success dialog.
     */
    private fun onEnrollIn3ds(unit: Unit?) {
        Enroll3dsDialog.newInstance(
            getString(R.string.enroll3dsSuccessTitle),
            getString(R.string.enroll3dsSuccessMessage),
        ).show(childFragmentManager, tag)
    }

    override fun onDialogAction(actionId: Int) {
        // Other action ids do nothing; for 0, navigation is posted to the main looper to run 250
        // ms later.
        if (actionId == 0) {
            Handler(Looper.getMainLooper()).postDelayed({
                navigateHome()
            }, 250)
        }
    }

    /**
     * Called from onViewCreated with only the injected locales.
     */
    fun bind(
        locales: List<Locale>,
        username: String? = null,
        onChangeCallback: (() -> Unit)? = null,
        onDoneCallback: ((TextView, Int) -> Boolean)? = null,
    ) {
        // Bind country selector
        setCountryAdapter(locales, username)
    }

    private fun setCountryAdapter(locales: List<Locale>, number: String?) {
        // Skipped when the fragment has no context or the binding is null.
        context?.let { context ->
            binding?.run {
                val countryAdapter = LocaleAdapter(context, locales)
                countryCode.setAdapter(countryAdapter)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(Enroll3dsViewModel::class.java).apply {
                errors.observeValue(this@Enroll3dsFragment, ::onError)
            }

        accountDetailsViewModel = ViewModelProvider(this, viewModelFactory)
            .get(AccountDetailsViewModel::class.java).apply {
                errors.observeValue(this@Enroll3dsFragment, ::onError)
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        accountDetailsViewModel.getAccountDetails().observeValue(viewLifecycleOwner, ::onAccountDetailsLoaded)

        bind(locales = locales)

        viewModel.completed.observeValue(viewLifecycleOwner, ::onEnrollIn3ds)

        binding?.apply {
            enroll3dsButton.setOnClickListener {
                // Null text becomes empty; for example "+44" and "7700" give "+447700".
                val number = "${countryCode.text ?: ""}${phoneNumber.text ?: ""}"

                accountDetails.value?.account?.let {
                    // A null enrollment flag is passed as false.
                    viewModel.enrollPhone(number, it.is3DSEnrolled ?: false)
                }
            }
        }
    }
}
