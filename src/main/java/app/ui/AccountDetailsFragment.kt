/*
 * Collects a date of birth and postal address in a form and sends it to AddressViewModel as an
 * AccountUpdateModel. Changing countryCode rebuilds the state list and switches between a state
 * dropdown and a free-text state field. Each text edit or state pick re-runs validation, which
 * enables or disables the submit button. onCreate must obtain the view model before onViewCreated
 * uses it; onViewCreated restores the saved codes, wires the inputs and, when the prefill argument
 * is true, loads the stored address into the form.
 */
package app.ui

import android.app.DatePickerDialog
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.binding.UpdateAddressBinding
import app.card.model.AccountUpdateModel
import app.card.model.AddressDetailsModel
import app.ui2.CountryUtils
import app.ui2.TextWatcherFactory
import app.ui2.text
import app.ui2.observeValue
import com.evvemex.app.R
import com.evvemex.app.viewmodel.AddressViewModel
import java.util.Locale
import javax.inject.Inject
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

open class AccountDetailsFragment : BaseBindingFragment<UpdateAddressBinding>() {

    @Inject
    lateinit var locales: List<@JvmSuppressWildcards Locale>

    private lateinit var viewModel: AddressViewModel

    /**
     * Lazy, so the injected locales must be set before this is first read.
     */
    private val countryCodes: List<String> by lazy { CountryUtils.getCountryCodes(locales) }
    /**
     * False when there are no arguments or the key is absent.
     */
    private val prefill by lazy { arguments?.getBoolean(ARG_PREFILL) ?: false }

    /**
     * Filled once with one item per supported code; the instance is kept for the fragment's
     * lifetime, so it outlives each view.
     */
    private val countryAdapter: CountryAdapter by lazy {
        CountryAdapter(requireContext()).also { adapter ->
            adapter.addAll(CountryUtils.getCountries(adapter.context, countryCodes).map { CountryItem(it.code, it.name) })
        }
    }

    /**
     * Starts empty; updateStateFields clears and refills it whenever the country changes.
     */
    private val stateAdapter: CountryAdapter by lazy { CountryAdapter(requireContext()) }

    /**
     * Compared case-insensitively, so "us" to "US" keeps the current state, while a real change
     * (including from the initial "") clears stateCode and rebuilds the state inputs.
     */
    var countryCode: String by object : ObservableProperty<String>("") {
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            if (!oldValue.equals(newValue, ignoreCase = true)) {
                updateStateFields()
            }
        }
    }

    /**
     * Runs on every assignment, even of the same value, so each state pick or reset re-checks the
     * form.
     */
    var stateCode: String by object : ObservableProperty<String>("") {
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            notifyFormChanged()
        }
    }

    /**
     * One instance is shared by all six text fields, so it can be removed from each of them in
     * onDestroyView.
     */
    private val validationWatcher: TextWatcher = TextWatcherFactory.createTextWatcher(
        afterTextChanged = ::validate
    )

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): UpdateAddressBinding {
        return UpdateAddressBinding.inflate(inflater, container, false)
    }

    private fun setupCountryDropdown() = binding?.apply {
        // TYPE_NULL keeps the keyboard away, so a country can only come from the list.
        countryDropdown.inputType = InputType.TYPE_NULL
        countryDropdown.setAdapter(countryAdapter)
        // Preselects a country only if it is in the supported code list and none was restored.
        countryAdapter.findFirst()?.takeIf { countryCodes.contains(it.key) && countryCode.isEmpty() }?.let { selected ->
            countryCode = selected.key
            countryDropdown.setText(selected.value)
        }
        // Picking the country already selected is skipped, so the chosen state is not wiped.
        countryDropdown.setOnItemClickListener { _, _, position, _ ->
            countryAdapter.getItem(position)?.key
                ?.takeIf { it != countryCode }
                ?.let { countryCode = it }
        }
    }

    private fun setupDatePicker() = binding?.apply {
        editTextDateOfBirth.inputType = InputType.TYPE_NULL
        editTextDateOfBirth.setOnClickListener {
            val context = context ?: return@setOnClickListener
            // Uses the date already shown, or today's date when there is none.
            val date = viewModel.parseDateOrToday(editTextDateOfBirth.editableText.toString())
            // The picker takes a zero-based month, so a LocalDate in March (monthValue 3) opens at
            // month 2.
            DatePickerDialog(
                context,
                { _, year, month, day -> editTextDateOfBirth.setText(viewModel.formatDateParts(year, month, day)) },
                date.year,
                date.monthValue - 1,
                date.dayOfMonth
            ).show()
        }
    }

    private fun addValidationWatchers() = binding?.apply {
        editTextDateOfBirth.addTextChangedListener(validationWatcher)
        editTextAddress1.addTextChangedListener(validationWatcher)
        editTextAddress2.addTextChangedListener(validationWatcher)
        editTextSuburb.addTextChangedListener(validationWatcher)
        editTextPostcode.addTextChangedListener(validationWatcher)
        editTextState.addTextChangedListener(validationWatcher)
    }

    private fun setupStateDropdown() = binding?.apply {
        stateDropdown.inputType = InputType.TYPE_NULL
        stateDropdown.setAdapter(stateAdapter)
        stateDropdown.setOnItemClickListener { _, _, position, _ ->
            stateCode = stateAdapter.getItem(position)?.key ?: ""
        }
    }

    /**
     * Every state other than 2 hides the spinner; only 3 also navigates away.
     */
    private fun onViewStateChanged(state: Int) {
        // 2 means loading, 3 means the address was saved
        if (state == 2) {
            showLoading()
            return
        }
        hideLoading()
        if (state == 3) {
            navigationManager.openDeepLink("exampleProd://deep-link/home")
        }
    }

    private fun populateFields(addressDetailsModel: AddressDetailsModel) = binding?.apply {
        fieldDateOfBirth.editText?.setText(viewModel.formatDisplayDate(addressDetailsModel.dateOfBirth))
        fieldAddress1.editText?.setText(addressDetailsModel.line1)
        fieldAddress2.editText?.setText(addressDetailsModel.line2)
        fieldSuburb.editText?.setText(addressDetailsModel.city)
        fieldPostcode.editText?.setText(addressDetailsModel.postCode)
        // The country is set before the state so that updateStateFields has already chosen which
        // state input is visible. If the code is not found, the previous country and state inputs
        // stay as they are.
        countryAdapter.findByCode(addressDetailsModel.country)?.let { country ->
            countryCode = country.key
            countryDropdown.setText(country.value)
        }
        if (stateDropdownLayout.isVisible) {
            stateAdapter.findByCode(addressDetailsModel.state)?.let { state ->
                stateCode = state.key
                stateDropdown.setText(state.value)
            }
        } else {
            fieldState.editText?.setText(addressDetailsModel.state)
        }
    }

    private fun updateStateFields() = binding?.apply {
        // Matches lowercase codes exactly; any other value gets the generic postal code hint.
        fieldPostcode.hint = when (countryCode) {
            "us" -> getString(R.string.zip)
            "au" -> getString(R.string.postcode)
            else -> getString(R.string.postalCode)
        }

        val states = CountryUtils.getStates(requireContext(), countryCode)
        stateAdapter.clear()
        // Resetting the code re-validates through the stateCode setter.
        stateCode = ""
        if (states.isNotEmpty()) {
            stateDropdownLayout.isVisible = true
            fieldState.isVisible = false
            stateAdapter.addAll(states.map { CountryItem(it.code, it.name) })
        } else {
            stateDropdownLayout.isVisible = false
            fieldState.isVisible = true
        }
        // Both state inputs are cleared, so text left over from the previous country cannot pass
        // validation.
        stateDropdown.setText("")
        fieldState.editText?.setText("")
        validate()
    }

    private fun notifyFormChanged() {
        validate()
    }

    private fun validate() {
        binding?.submitButton?.isEnabled = isFormValid()
    }

    protected open fun isFormValid(): Boolean = binding?.run {
        fieldDateOfBirth.text?.isBlank() != true
            && fieldAddress1.text?.isBlank() != true
            && fieldSuburb.text?.isBlank() != true
            && fieldPostcode.text?.isBlank() != true
            && countryCode.isNotBlank()
            && !(fieldState.isVisible && fieldState.text?.isBlank() == true)
            && !(fieldState.isGone && stateCode.isBlank())
    } ?: false

    /**
     * Validity is computed again at click time, not taken from the button's enabled state.
     */
    open fun submitIfValid() {
        if (isFormValid()) {
            submitAddress()
        }
    }

    protected open fun submitAddress() {
        binding?.apply {
            val dob = viewModel.formatApiDate(editTextDateOfBirth.editableText.toString())
            val address1 = fieldAddress1.text
            val address2 = fieldAddress2.text
            val suburb = fieldSuburb.text
            val postcode = fieldPostcode.text
            // Locale.ROOT avoids locale-specific casing, such as the Turkish dotted I. These
            // locals shadow the properties of the same name.
            val countryCode = countryCode.uppercase(Locale.ROOT)
            // Free-text states are sent as typed; dropdown codes are upper-cased like the country.
            val stateCode = if (fieldState.isVisible) {
                fieldState.text
            } else {
                stateCode.uppercase(Locale.ROOT)
            }

            viewModel.updateAddress(
                AccountUpdateModel(
                    address1 = address1,
                    address2 = address2,
                    dob = dob,
                    country = countryCode,
                    state = stateCode,
                    city = suburb,
                    postCode = postcode,
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Errors reach two observers: an ErrorHandler and this fragment's onError.
        viewModel =
            ViewModelProvider(this, viewModelFactoryOf(this)).get(AddressViewModel::class.java)
                .also { it.errors.observeValue(this, ErrorHandler(this)) }
        viewModel.errors.observeValue(this, ::onError)
    }

    /**
     * The adapters, listeners and shared watcher belong to the fragment, so they are detached
     * before the view is released.
     */
    override fun onDestroyView() {
        binding?.apply {
            countryDropdown.setAdapter(null)
            stateDropdown.setAdapter(null)
            countryDropdown.setOnItemClickListener(null)
            stateDropdown.setOnItemClickListener(null)
            editTextDateOfBirth.removeTextChangedListener(validationWatcher)
            editTextAddress1.removeTextChangedListener(validationWatcher)
            editTextAddress2.removeTextChangedListener(validationWatcher)
            editTextSuburb.removeTextChangedListener(validationWatcher)
            editTextPostcode.removeTextChangedListener(validationWatcher)
            editTextState.removeTextChangedListener(validationWatcher)
        }
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the two codes are saved; the field texts are left to the views.
        outState.putString(KEY_COUNTRY_CODE, countryCode)
        outState.putString(KEY_STATE_CODE, stateCode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The country must be restored first, because setting it resets stateCode; the state is
        // restored afterwards so it survives.
        savedInstanceState?.getString(KEY_COUNTRY_CODE)?.let { countryCode = it }
        savedInstanceState?.getString(KEY_STATE_CODE)?.let { stateCode = it }

        addValidationWatchers()

        setupDatePicker()
        setupCountryDropdown()
        setupStateDropdown()

        // Bound to the view lifecycle, so updates stop when the view is destroyed.
        viewModel.state.observeValue(viewLifecycleOwner) { state ->
            onViewStateChanged(state)
        }

        if (prefill) {
            // Called again each time the view is created, which reloads and overwrites the fields.
            viewModel.loadAddress().observeValue(viewLifecycleOwner) { addressModel ->
                populateFields(addressModel)
            }
        }

        binding?.submitButton?.setOnClickListener { submitIfValid() }
    }

    override fun onError(error: Throwable) {
        super.onError(error)
        // Clears a spinner that may have been left by loading state 2.
        hideLoading()
    }

    companion object {
        private const val ARG_PREFILL = "prefill"
        private const val KEY_COUNTRY_CODE = "key_country_code"
        private const val KEY_STATE_CODE = "key_state_code"

        /**
         * Appends the prefill flag as a query parameter, for example prefill=true.
         */
        fun buildAccountDetailsUrl(prefill: Boolean): String {
            return Uri.parse("exampleProd://deep-link/account_details")
                .buildUpon()
                .appendQueryParameter(ARG_PREFILL, prefill.toString())
                .build()
                .toString()
        }

        /**
         * The flag is read back lazily through the prefill property.
         */
        fun newInstance(prefill: Boolean): AccountDetailsFragment {
            return AccountDetailsFragment().apply {
                arguments = Bundle().apply { putBoolean(ARG_PREFILL, prefill) }
            }
        }
    }
}
