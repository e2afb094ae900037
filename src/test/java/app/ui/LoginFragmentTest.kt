/*
 * Drives the login screen from a fresh launch against the stub server. It covers phone, email and
 * passwordless logins, password updates and resets, the texted-code steps, the lockout after wrong
 * passwords, and SMS autofill. start() waits until the screen has applied the server's config.
 * After that, view(), text() and type() act on whatever screen is current, so the same helpers
 * follow each navigation step. Codes are never typed from constants: they are read from the last
 * message the stub sent to that number and cut down to their digits. Tests that need another login
 * mode change the server's config before start().
 */
package app.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.di2.AppModule
import app.ui.AppDriver.waitUntil
import com.evvemex.app.AppLaunch.idle
import com.evvemex.app.AppLaunch.launch
import com.evvemex.app.AppLaunch.screen
import com.evvemex.app.R
import com.evvemex.app.view.activity.MainActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {
    @get:Rule
    val stub = AppDriver.AppRule()

    /**
     * Set by start(). Every helper below reads it, so each test must call start() first.
     */
    private lateinit var main: MainActivity

    /** Launches the app and waits for the login screen to apply the server's config. */
    private fun start(intent: Intent = Intent(Intent.ACTION_MAIN), email: Boolean = false) {
        main = launch(intent)
        // The country-code field is filled in phone mode and empty in email mode. Comparing
        // against email lets the same wait serve both modes.
        waitUntil { main.screen() is LoginFragment && text(R.id.unCcView).isNotEmpty() != email && view(R.id.unPhoneView).isShown }
    }

    /**
     * Ids are looked up in the current screen, so after navigation the same id resolves in the new
     * fragment. requireView throws if that screen has no view yet.
     */
    private fun view(id: Int): View = main.screen()!!.requireView().findViewById(id)

    private fun text(id: Int) = (view(id) as TextView).text.toString()

    private fun type(id: Int, text: String) = (view(id) as TextView).setText(text)

    private fun next() {
        // Checking that the button is enabled first makes a disabled button fail the test, where a
        // plain click would silently do nothing.
        assertTrue(view(R.id.nextButton).isEnabled)
        view(R.id.nextButton).performClick()
    }

    private fun typeUsername(phone: String) {
        // Splits after the third character, so +61400111222 becomes +61 in the country-code field
        // and 400111222 in the phone field.
        type(R.id.unCcView, phone.take(3))
        type(R.id.unPhoneView, phone.drop(3))
    }

    /**
     * Gives the last dialog's message, or null when the screen shows no dialog.
     */
    private fun errorMessage(): String? = dialogMessages().lastOrNull()

    /**
     * Collects the message text of each child fragment of the screen that has a dialog message
     * view.
     */
    private fun dialogMessages() = main.screen()!!.childFragmentManager.fragments.mapNotNull {
        it.view?.findViewById<TextView>(R.id.dialogMessageView)?.text?.toString()
    }

    /** Sends the username, then the code the server texts to [phone]. */
    private fun passCodeStep(phone: String) {
        typeUsername(phone)
        next()
        waitUntil { view(R.id.verificationCodeView).isShown }
        // Keeps only the digits, which takes the code out of the message text.
        type(R.id.verificationCodeView, sms(phone).filter { it.isDigit() })
        next()
    }

    private fun sms(phone: String) = stub.server.lastSms(phone)

    @Test
    fun phoneLoginKeepsTheSessionAndOpensPendingPolicies() {
        start()
        typeUsername("+61400111222")
        // Without a password, the next button stays disabled.
        assertFalse(view(R.id.nextButton).isEnabled)
        type(R.id.passwordView, "Wallet#2025")
        next()
        // The wrong password must come back with the server's message in a dialog.
        waitUntil { errorMessage() != null }
        assertEquals("The username or password is incorrect", errorMessage())

        type(R.id.passwordView, "Wallet#2024")
        // The right password is sent with keep-logged-in ticked. The flow then stops at the policy
        // list.
        view(R.id.keepLoggedInView).performClick()
        next()

        waitUntil { main.screen() is PolicyListFragment }
        // A client built fresh from AppModule reports being logged in, so the session was stored.
        assertTrue(AppModule.provideGiftCardClient(RuntimeEnvironment.getApplication()).isLoggedIn)
    }

    @Test
    fun passwordBelowTheRuleStartsAnUpdateWithACode() {
        start()
        typeUsername("+61400111222")
        type(R.id.passwordView, "wallet")
        next()

        waitUntil { view(R.id.verificationCodeView).isShown }
        assertEquals(main.getString(R.string.passwordUpdateRequired), text(R.id.headingView))
        // The code step opens with the update heading, and its description names the last three
        // digits of the phone number.
        assertEquals(main.getString(R.string.updateRequiredDescriptionPhoneNumber, "222"), text(R.id.descriptionView))
        // The code step shows before the request for the code has reached the server.
        waitUntil { sms("+61400111222") != null }
        assertTrue(sms("+61400111222").startsWith("Your verification code"))
    }

    @Test
    fun sixthWrongPasswordShowsTheAttemptsLimit() {
        start()
        typeUsername("+61400111222")
        type(R.id.passwordView, "Wallet#2025")
        // Each of the six attempts waits until the button is enabled and loading has ended, so no
        // click is lost while a request is running.
        repeat(6) {
            next()
            waitUntil { view(R.id.nextButton).isEnabled && !view(R.id.loadingView).isShown }
        }
        // The limit message may be any of the dialogs now shown, not only the last one.
        waitUntil { main.getString(R.string.maximumNumberAttempts) in dialogMessages() }
    }

    @Test
    fun resetSendsACodeThenTakesANewPasswordThatMeetsTheRule() {
        start()
        view(R.id.resetButton).performClick()
        passCodeStep("+61400111222")
        waitUntil { view(R.id.passwordRequirements).isShown }
        assertEquals(main.getString(R.string.passwordRequirements), text(R.id.passwordRequirements))

        // A lower-case-only password keeps next disabled and puts the rule's error on the field's
        // container. Harbour2025 is then accepted.
        type(R.id.passwordView, "harbourside")
        assertFalse(view(R.id.nextButton).isEnabled)
        assertEquals(main.getString(R.string.invalidPasswordErrorMessage),
            (view(R.id.passwordContainer) as TextInputLayout).error)
        type(R.id.passwordView, "Harbour2025")
        next()

        waitUntil { main.screen() is PolicyListFragment }
    }

    @Test
    fun createLinkSetsTheFirstPassword() {
        // The create link opens the login screen in its create mode, under the create heading.
        start(Intent(Intent.ACTION_VIEW, Uri.parse("https://wallet.app.link/create")))
        assertEquals(main.getString(R.string.createHeading), text(R.id.headingView))
        passCodeStep("+61400333444")
        waitUntil { view(R.id.passwordView).isShown }
        type(R.id.passwordView, "Evergreen1")
        next()

        waitUntil { main.screen() is PolicyListFragment }
    }

    @Test
    fun passwordlessProgramLogsInWithTheCodeAlone() {
        // This is set before start(), so the screen reads it when it loads the config.
        stub.server.giftCard.config().addProperty("isPasswordless", true)
        start()
        // In passwordless mode there is no password field, and a country code alone does not
        // enable next.
        assertFalse(view(R.id.passwordView).isShown)
        type(R.id.unCcView, "+61")
        assertFalse(view(R.id.nextButton).isEnabled)

        passCodeStep("+61400111222")

        waitUntil { main.screen() is PolicyListFragment }
    }

    @Test
    fun userWithoutCardsLogsInWithTheTextedCode() {
        start()
        typeUsername("+61400555666")
        type(R.id.passwordView, "Summit#58")
        next()
        // This login continues on DualAuthLoginFragment, where the texted code must be entered
        // before home opens.
        waitUntil { main.screen() is DualAuthLoginFragment && view(R.id.verificationCodeView).isShown }
        type(R.id.verificationCodeView, sms("+61400555666").filter { it.isDigit() })
        next()

        waitUntil { main.screen() is HomeFragment }
    }

    @Test
    fun helpOpensSupport() {
        start()
        view(R.id.helpButton).performClick()
        waitUntil { main.screen() is SupportLinksFragment }
    }

    @Test
    fun textedCodeFillsTheCodeField() {
        start()
        view(R.id.resetButton).performClick()
        typeUsername("+61400111222")
        next()
        waitUntil { view(R.id.verificationCodeView).isShown }

        // A message that is not the app's code leaves the field empty. The real message fills in
        // its digits and moves on to the password step.
        receiveSms("Your card PIN code is 4821")
        assertEquals("", text(R.id.verificationCodeView))
        receiveSms(sms("+61400111222"))

        assertEquals(sms("+61400111222").filter { it.isDigit() }, text(R.id.verificationCodeView))
        waitUntil { view(R.id.passwordRequirements).isShown }
    }

    /**
     * Broadcasts what the SMS Retriever API sends on success, with the message text, and then
     * calls idle() so the app handles it before the caller checks.
     */
    private fun receiveSms(text: String) {
        RuntimeEnvironment.getApplication().sendBroadcast(
            Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, text)
        )
        idle()
    }

    @Test
    fun emailLoginWithDualAuthTakesTheCodeAndRetrySendsANewOne() {
        // In email mode the country-code field stays empty, so start() is told to expect that.
        stub.server.giftCard.config().addProperty("authType", "email")
        start(email = true)
        type(R.id.unPhoneView, "ben.ortiz@example")
        type(R.id.passwordView, "Harbour#77")
        // An address without a full domain keeps next disabled even with a password typed.
        assertFalse(view(R.id.nextButton).isEnabled)
        type(R.id.unPhoneView, "ben.ortiz@example.com")
        next()
        waitUntil { main.screen() is DualAuthLoginFragment && view(R.id.verificationCodeView).isShown }
        assertTrue(text(R.id.descriptionView).contains("ben.ortiz@example.com"))

        // The code for this login is read from the messages sent to this phone number.
        val first = sms("+15550100200")
        // One extra digit makes the code wrong, and the server's error must show.
        type(R.id.verificationCodeView, first.filter { it.isDigit() } + "9")
        next()
        waitUntil { errorMessage() != null }
        assertEquals("The verification code is not valid", errorMessage())
        view(R.id.retryButton).performClick()
        // Retry sends a new message, which is told apart from the first by its text.
        waitUntil { sms("+15550100200") != first }
        type(R.id.verificationCodeView, sms("+15550100200").filter { it.isDigit() })
        next()

        waitUntil { main.screen() is HomeFragment }
    }
}
