/*
 * Takes a username as a phone number split into country-code and number fields, as an email
 * address, or as either one chosen by two toggles. configure must run first: it stores the mode
 * and callbacks, installs the country adapter, sets each field's hint and input type, then fills
 * in any given username. text joins the code and the digits-only number in phone mode, and isValid
 * checks the fields for the active mode. Edits in either field fire onChangeCallback, and the
 * keyboard action on the number field goes to onDoneCallback.
 */
package com.evvemex.app.view.widget

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import com.evvemex.app.R
import com.evvemex.sdk.giftcard.model.AuthType
import ui.list.CountryAdapter
import app.binding.UsernameViewBinding
import app.validation.PhoneValidator
import java.util.Locale

class UsernameView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    var onChangeCallback: (() -> Unit)? = null
    /**
     * A done callback switches the keyboard action to Done. Clearing it falls back to Next.
     */
    var onDoneCallback: ((TextView, Int) -> Boolean)? = null
        set(value) {
            binding.unPhoneView.imeOptions = if (value == null) EditorInfo.IME_ACTION_NEXT else EditorInfo.IME_ACTION_DONE
            field = value
        }

    /**
     * The property's null starting value does not run the onDoneCallback setter, so that setter
     * never reads binding before this initializer.
     */
    private val binding: UsernameViewBinding =
        UsernameViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Stays PHONE until configure runs, and configure also maps a null type to PHONE.
     */
    private var authType = AuthType.PHONE

    init {
        orientation = VERTICAL

        // Text watchers also fire on programmatic setText calls, so setText, setupCountryCodes and
        // updateInputMode all trigger onChangeCallback.
        binding.unCcView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                onChangeCallback?.invoke()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.unPhoneView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                onChangeCallback?.invoke()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        // Returns false when no callback is set, so the default editor action runs.
        binding.unPhoneView.setOnEditorActionListener { view: TextView, actionId: Int, event: KeyEvent? ->
            return@setOnEditorActionListener onDoneCallback?.invoke(view, actionId) ?: false
        }
    }

    private fun getCcText(): String {
        return binding.unCcView.text?.toString() ?: ""
    }

    private fun getPhoneText(): String {
        // In phone mode non-digits are removed and leading zeros are trimmed, so "0412 345-678"
        // becomes "412345678". Otherwise the text is returned as typed.
        var s = binding.unPhoneView.text?.toString() ?: return ""
        if (isPhoneInput()) {
            s = s.replace(Regex("[^\\d]+"), "").trimStart('0')
        }
        return s
    }

    private fun isPhoneInput(): Boolean {
        // EMAIL is never phone input, and TOGGLE depends on a toggle's selected state read at call
        // time.
        return authType == AuthType.PHONE || (authType == AuthType.TOGGLE && binding.emailToggle.isSelected)
    }

    /**
     * The number field's text is kept; only its hint and keyboard change.
     */
    private fun applyEmailInput() {
        binding.unCcWrapper.visibility = View.GONE
        binding.unPhoneLayout.hint = context.getString(R.string.email)
        binding.unPhoneView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
    }

    private fun setupCountryCodes(locales: List<Locale>, username: String?) {
        val adapter = CountryAdapter(context, locales)
        binding.unCcView.setAdapter(adapter)
        // Picking a country moves focus to the number field.
        binding.unCcView.setOnItemClickListener { parent, view, position, id -> binding.unPhoneView.requestFocus() }
        adapter.getSelectedCountry().let {
            // Preselect the default country only when no username is given and no code was entered yet
            if (it != null && username == null && binding.unCcView.text.isEmpty()) {
                binding.unCcView.setText(it.toString())
                binding.unCcView.setSelection(binding.unCcView.text.length)
                binding.unPhoneView.requestFocus()
            }
        }
        // Leaves the main field set up for phone entry, which later calls in configure may
        // override.
        binding.unCcWrapper.visibility = View.VISIBLE
        binding.unPhoneLayout.hint = context.getString(R.string.mobileNumber)
        binding.unPhoneView.inputType = InputType.TYPE_CLASS_PHONE
        // The drop-down anchors to the view whose id equals this widget's id.
        binding.unCcView.setDropDownAnchor(id)
    }

    private fun setupToggle(username: String?) {
        // A username starting with '+' selects emailToggle, and null or any other value selects
        // phoneToggle.
        val isEmail = username?.startsWith('+') ?: false

        binding.phoneToggle.isSelected = !isEmail
        binding.emailToggle.isSelected = isEmail

        binding.phoneToggle.setOnClickListener {
            binding.phoneToggle.isSelected = true
            binding.emailToggle.isSelected = false
            // Each toggle click reapplies the mode and clears the typed number.
            updateInputMode()
        }

        binding.emailToggle.setOnClickListener {
            binding.phoneToggle.isSelected = false
            binding.emailToggle.isSelected = true
            updateInputMode()
        }
        updateInputMode()
    }

    /**
     * Always empties the number field, which fires onChangeCallback through the text watcher.
     */
    private fun updateInputMode() {
        if (isPhoneInput()) {
            binding.unCcWrapper.visibility = View.VISIBLE
            binding.unPhoneLayout.hint = context.getString(R.string.mobileNumber)
            binding.unPhoneView.inputType = InputType.TYPE_CLASS_PHONE
        } else {
            binding.unCcWrapper.visibility = View.GONE
            binding.unPhoneLayout.hint = context.getString(R.string.email)
            binding.unPhoneView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        binding.unPhoneView.setText("")
    }

    /**
     * Clearing onDoneCallback through its setter also sets the keyboard action back to Next.
     */
    fun reset() {
        onChangeCallback = null
        onDoneCallback = null
    }

    /**
     * The mode is stored first because isPhoneInput and the setup helpers read it. The username is
     * applied last, so it lands in fields already set up for the mode.
     */
    fun configure(authType: AuthType?, locales: List<Locale>, username: String? = null, onChangeCallback: (() -> Unit)? = null, onDoneCallback: ((TextView, Int) -> Boolean)? = null) {
        this.authType = authType ?: AuthType.PHONE
        this.onChangeCallback = onChangeCallback
        this.onDoneCallback = onDoneCallback

        binding.unCcWrapper.visibility = if (isPhoneInput()) VISIBLE else GONE

        when (this.authType) {
            AuthType.PHONE -> {
                binding.unToggleGroup.visibility = GONE
                setupCountryCodes(locales, username)
            }

            AuthType.EMAIL -> {
                binding.unToggleGroup.visibility = GONE
                applyEmailInput()
            }

            // setupToggle ends in updateInputMode, which fixes the final hint and input type and
            // clears the number field before setText below refills it.
            AuthType.TOGGLE -> {
                binding.unToggleGroup.visibility = VISIBLE
                setupCountryCodes(locales, username)
                applyEmailInput()
                setupToggle(username)
            }
        }
        username?.let { setText(it) }
    }

    /**
     * With a code field holding "+61" and a number of "0412 345 678", this gives "+61412345678".
     * In email mode it returns only the field text.
     */
    val text: String get() = (if (isPhoneInput()) getCcText() else "") + getPhoneText()

    /**
     * In phone mode "000" fails, because trimming zeros leaves a blank number. A blank code also
     * fails.
     */
    val isValid: Boolean get() {
        val phone = binding.unPhoneView.text?.toString() ?: ""

        return if (isPhoneInput()) {
            phone.trimStart('0').isNotBlank() && binding.unCcView.text?.isNotBlank() == true
        } else {
            PhoneValidator.validate(phone)
        }
    }

    /**
     * The inner fields follow the widget's enabled state.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        binding.unPhoneView.isEnabled = enabled
        binding.unPhoneLayout.isEnabled = enabled
        binding.unCcView.isEnabled = enabled
        binding.unCcWrapper.isEnabled = enabled
    }

    /**
     * Example: "0412345678" becomes "+61412345678". If the adapter returns "+61", ccExt is "61" at
     * index 1, so ccIndex is 3 and the number field gets "412345678". With no adapter match
     * ccIndex is 0 and the whole value stays in the number field.
     */
    fun setText(value: String) {
        if (isPhoneInput()) {
            var phone = value

            // A leading 0 is replaced by the +61 country code
            if (phone.startsWith("0")) {
                phone = "+61" + phone.substring(1)
            }

            val adapter = binding.unCcView.adapter
            val code = if (adapter is CountryAdapter) adapter.findCountryByNumber(phone) else null
            binding.unCcView.setText(code)

            val ccExt = code?.substring(1)
            val ccIndex = ccExt?.let { phone.indexOf(it) + it.length } ?: 0
            val suffix = phone.substring(ccIndex)

            binding.unPhoneView.setText(suffix)
        } else {
            binding.unPhoneView.setText(value)
        }
    }
}
