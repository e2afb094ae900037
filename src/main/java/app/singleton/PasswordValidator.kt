package app.singleton

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The rule a new password must meet: at least 8 characters, with at least one letter and one
 * digit.
 */
@Singleton
class PasswordValidator @Inject constructor() {
    fun isValid(password: String): Boolean =
        password.length >= 8 && password.any(Char::isLetter) && password.any(Char::isDigit)
}
