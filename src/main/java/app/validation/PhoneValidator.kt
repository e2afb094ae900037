package app.validation

import android.util.Patterns

/**
 * Despite its name, checks an e-mail address (the username field's e-mail mode and the claim's
 * e-mail field).
 */
object PhoneValidator {

    fun isValid(value: CharSequence): Boolean = Patterns.EMAIL_ADDRESS.matcher(value).matches()

    fun validate(value: String): Boolean = isValid(value)
}
