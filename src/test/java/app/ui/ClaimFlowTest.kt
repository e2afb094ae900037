/*
 * Runs the card-claim flows opened by redeem links against the stub server. The flows are a claim
 * by link code with a password, a plastic card claimed by number and security code with
 * registration and address, a refused short number, a claim with an SMS second factor and a retry,
 * and the activation of a redeemed card by its code. The assertions read the cards and accounts
 * the server now holds for each username. The local find, type and click helpers act on a
 * fragment's own view and, unlike AppDriver's, do not idle the looper; the waitUntil calls that
 * follow run it while they wait.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.ui.AppDriver.back
import app.ui.AppDriver.open
import app.ui.AppDriver.waitFor
import app.ui.AppDriver.waitUntil
import com.evvemex.app.AppLaunch.idle
import com.evvemex.app.AppLaunch.launch
import com.evvemex.app.AppLaunch.screen
import com.evvemex.app.R
import com.evvemex.app.view.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.ActivityLifecycleAdapter
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ClaimFlowTest {
    @get:Rule
    val stub = AppDriver.AppRule()

    private fun <T : View> Fragment.find(id: Int): T = requireView().findViewById(id)

    /**
     * setText runs the field's text watchers, so the form reacts as it would to typing.
     */
    private fun Fragment.type(id: Int, text: String) = find<EditText>(id).setText(text)

    private fun Fragment.click(id: Int) = find<View>(id).performClick()

    /**
     * Each call starts a new activity from a VIEW intent, as opening the link from outside the app
     * would.
     */
    private fun launchLink(path: String) = launch(Intent(Intent.ACTION_VIEW, Uri.parse("gmecProd://deep-link/$path")))

    private fun cards(username: String) = stub.server.giftCard.cardsOf(username)

    /** The user redeems a card from a link: username and code come in it, the password is typed when asked. */
    private fun redeem(username: String, password: String): MainActivity {
        val main = launchLink("redeem?username=${Uri.encode(username)}&code=ACT48217730")
        val claim = main.waitFor<ClaimFragment>()
        // The password field becomes visible later than the screen resumes, so the test waits for
        // it before typing.
        waitUntil { claim.find<View>(R.id.passwordContainer).visibility == View.VISIBLE }
        claim.type(R.id.passwordView, password)
        claim.click(R.id.nextButton)
        return main
    }

    private fun AutoCompleteTextView.pick(code: String) {
        // first throws when no country item has the code, which fails the test at once instead of
        // picking a wrong row.
        val position = (0 until adapter.count).first { (adapter.getItem(it) as CountryItem).key == code }
        showDropDown()
        // The dropdown is shown and laid out first so that listSelection has a row to select for
        // performCompletion.
        idle()
        listSelection = position
        performCompletion()
    }

    @Test
    fun redeemLinkClaimsTheGiftCardOnceAPasswordIsGiven() {
        redeem("+61400999888", "Garden#2025")
        waitUntil { cards("+61400999888").isNotEmpty() }

        assertEquals(listOf("EA3001"), cards("+61400999888"))
    }

    @Test
    fun plasticCardIsClaimedWithDetailsAndAddress() {
        // %2B decodes to a plus sign at the start of the username; with claimType=pan the screen
        // takes a card number and a security code.
        val main = launchLink("redeem?claimType=pan&username=%2B61400777666")
        val claim = main.waitFor<ClaimFragment>()
        claim.type(R.id.searchParamView, "5555000011112222")
        assertFalse(claim.find<View>(R.id.nextButton).isEnabled)
        claim.type(R.id.activationCodeView, "123")
        claim.click(R.id.nextButton)
        waitUntil { claim.find<View>(R.id.registrationDetails).visibility == View.VISIBLE }
        claim.type(R.id.fNameView, "Dana")
        claim.type(R.id.lNameView, "Wells")
        claim.type(R.id.emailView, "dana.wells@example.com")
        claim.type(R.id.passwordView, "Garden#2025")
        claim.click(R.id.nextButton)

        val address = main.waitFor<CardClaimFragment>()
        address.find<AutoCompleteTextView>(R.id.countryDropdown).pick("au")
        address.find<AutoCompleteTextView>(R.id.stateDropdown).pick("vic")
        address.type(R.id.editTextAddress1, "8 Collins Street")
        address.type(R.id.editTextSuburb, "Melbourne")
        // Submit stays disabled while the postcode is empty.
        assertFalse(address.find<View>(R.id.submitButton).isEnabled)
        // The screen turns: the form is made again from its saved state and keeps the country and state.
        var turned: MainActivity? = null
        // The callback captures the new MainActivity that recreate makes, because main is the
        // destroyed instance afterwards.
        main.application.registerActivityLifecycleCallbacks(object : ActivityLifecycleAdapter() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                turned = activity as? MainActivity
            }
        })
        main.recreate()
        idle()
        val form = turned!!.waitFor<CardClaimFragment>()
        form.type(R.id.editTextPostcode, "3000")
        form.click(R.id.submitButton)
        // The flow ends on the recreated activity's policy list once the card exists on the
        // server.
        waitUntil { cards("+61400777666").isNotEmpty() && turned!!.screen() is PolicyListFragment }

        assertEquals(listOf("EA3002"), cards("+61400777666"))
        val registration = stub.server.giftCard.card("EA3002").registration
        assertEquals("Dana", registration.get("firstName").asString)
        assertEquals("8 Collins Street", registration.get("address1").asString)
        assertEquals("AU", registration.get("countryCode").asString)
        assertEquals("VIC", registration.get("stateCode").asString)
    }

    @Test
    fun shortCardNumberIsRefusedWithTheServersMessage() {
        val main = launchLink("redeem?claimType=pan&username=%2B61400777666")
        val claim = main.waitFor<ClaimFragment>()
        claim.type(R.id.searchParamView, "5555")
        claim.type(R.id.activationCodeView, "123")
        claim.click(R.id.nextButton)
        // The refusal appears as a dialog fragment inside the claim screen, carrying the server's
        // message.
        waitUntil { claim.childFragmentManager.fragments.any { it is DialogFragment } }

        val dialog = claim.childFragmentManager.fragments.first { it is DialogFragment }
        assertEquals("The card number or security code is not valid", dialog.find<TextView>(R.id.dialogMessageView).text)
        assertTrue(cards("+61400777666").isEmpty())
    }

    @Test
    fun claimWithSecondFactorSendsTheCodeAndRetryAsksAgain() {
        val main = redeem("+61400555666", "Summit#58")
        val codeScreen = main.waitFor<DualAuthLoginFragment>()
        // The stub server records each SMS, so the first one is kept to tell a resent one apart.
        waitUntil { stub.server.lastSms("+61400555666") != null }
        val firstSms = stub.server.lastSms("+61400555666")
        assertFalse(codeScreen.find<View>(R.id.nextButton).isEnabled)

        codeScreen.click(R.id.retryButton)
        waitUntil { stub.server.lastSms("+61400555666") != firstSms }
        val sms = stub.server.lastSms("+61400555666")
        assertNotEquals(firstSms, sms)
        // Only the digits of the SMS text are typed as the verification code.
        codeScreen.type(R.id.verificationCodeView, sms.filter { it.isDigit() })
        codeScreen.click(R.id.nextButton)
        // Waits for both the new card and the departure from the code screen, which can happen in
        // either order.
        waitUntil { cards("+61400555666").isNotEmpty() && main.screen() !is DualAuthLoginFragment }

        assertEquals(listOf("EA3001"), cards("+61400555666"))
        assertFalse(main.screen() is DualAuthLoginFragment)
    }

    @Test
    fun activationCodeActivatesTheRedeemedCardThenGoesHome() {
        val main = redeem("+61400111222", "Wallet#2024")
        // The activation screen is opened only after the redeemed card is on the server and the
        // claim screen has gone.
        waitUntil { cards("+61400111222").contains("EA3001") && main.screen() !is ClaimFragment }
        main.navigationManager.navigate("gmecProd://deep-link/activation")
        main.waitFor<OtpFragment>()
        // The code is typed after a visit to another screen, into the screen's new fields.
        main.open("support")
        main.waitFor<SupportLinksFragment>()
        main.back()
        val otp = main.waitFor<OtpFragment>()
        val ids = listOf(R.id.char0, R.id.char1, R.id.char2, R.id.char3, R.id.char4, R.id.char5, R.id.char6, R.id.char7)
        "482917kd".forEachIndexed { i, c -> otp.type(ids[i], c.toString()) }
        // With the first eight fields filled, submit is still disabled; char8 completes the code.
        assertFalse(otp.find<View>(R.id.submitButton).isEnabled)
        otp.type(R.id.char8, "x")
        otp.click(R.id.submitButton)
        waitUntil { stub.server.pays.account("EA3001").get("status").asInt == 2 }

        assertEquals(2, stub.server.pays.account("EA3001").get("status").asInt)
        waitUntil { otp.find<View>(R.id.successLayout).visibility == View.VISIBLE }
        assertTrue(main.screen() is OtpFragment)
        // The success layout stays up until the main looper has advanced by one second, after
        // which the app leaves the OTP screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(main.screen() is OtpFragment)
    }
}
