/*
 * Checks the password rule: harbour7 passes with eight characters, letters and a digit, while the
 * others fail on length, a missing digit and a missing letter in turn.
 */
package app.singleton

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PasswordValidatorTest {
    private val rule = PasswordValidator()

    @Test
    fun aNewPasswordNeedsEightCharactersWithALetterAndADigit() {
        assertTrue(rule.isValid("harbour7"))
        assertFalse(rule.isValid("harb0ur"))
        assertFalse(rule.isValid("harbourss"))
        assertFalse(rule.isValid("12345678"))
    }
}
