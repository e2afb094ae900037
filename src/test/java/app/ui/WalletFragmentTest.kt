/*
 * Tests the wallet screen against fake Google Pay and Samsung Pay devices, each test choosing
 * which wallets are present. openWallet logs in through the SDK client directly, accepts a policy
 * and stores the current card and company. It then launches the app on the wallet deep link, so
 * each test begins on the wallet screen without the login UI. Google Pay steps run in a separate
 * helper activity that the test builds and drives with runGooglePayScreen, while Samsung Pay steps
 * finish in place. The last test builds a PaysSdk without a Samsung Pay service id and expects it
 * to refuse a wallet status request.
 */
package app.ui

import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import app.di2.AppModule
import com.evvemex.app.AppLaunch.idle
import com.evvemex.app.AppLaunch.launch
import com.evvemex.app.AppLaunch.screen
import com.evvemex.app.R
import com.evvemex.sdk.giftcard.model.ProgramPolicyType
import com.evvemex.sdk.pays.GoogleApiHelperActivity
import com.evvemex.sdk.pays.PASSWORD
import com.evvemex.sdk.pays.PaysSdk
import com.evvemex.sdk.pays.USER
import com.evvemex.sdk.pays.await
import com.evvemex.sdk.pays.card
import com.evvemex.sdk.pays.login
import com.evvemex.sdk.pays.settle
import com.google.android.gms.tapandpay.TapAndPayDevice
import com.google.gson.JsonArray
import com.samsung.android.sdk.samsungpay.v2.SamsungPayDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WalletFragmentTest {
    @get:Rule
    val stub = AppDriver.AppRule()

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Both wallets are present by default; a test turns one off before calling openWallet.
        TapAndPayDevice.setWalletPresent(true)
        SamsungPayDevice.setWalletPresent(true)
    }

    /**
     * Logs in with card EA1001 as the current card (as the login screen stores it), then opens the
     * wallet screen from the app's start.
     */
    private fun openWallet(): View {
        val giftCards = AppModule.provideGiftCardClient(app)
        // Each call must complete before the next step, so login happens before the policy is
        // accepted.
        settle(giftCards.login(USER, PASSWORD, true).test()).assertComplete()
        settle(giftCards.acceptProgramPolicy(ProgramPolicyType.ALL, listOf(102)).test()).assertComplete()
        // apply writes to disk later but updates the in-memory preferences at once, so the launch
        // below already sees the current card.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("currentExternalAccountId", "EA1001").putString("currentCompanyId", "C100").apply()
        val main = launch(Intent(Intent.ACTION_MAIN))
        main.navigationManager.openDeepLink("gmecProd://deep-link/wallet")
        // idle lets the deep link's navigation finish before the screen is read. The cast throws
        // if any other screen is showing.
        idle()
        return (main.screen() as WalletFragment).requireView()
    }

    /** Runs the Google Pay screen that the SDK started, as Android would, until it closes. */
    private fun runGooglePayScreen() {
        var started: Intent? = null
        // Polls started intents until the helper activity's intent appears. Any other started
        // intent is popped and dropped along the way.
        await {
            started = shadowOf(app).nextStartedActivity
            started?.component?.className == GoogleApiHelperActivity::class.java.name
        }
        // Robolectric does not run started activities itself, so the test builds this one from the
        // intent and waits until it finishes. It then takes the activity through pause, stop and
        // destroy.
        val screen = Robolectric.buildActivity(GoogleApiHelperActivity::class.java, started).setup()
        await { screen.get().isFinishing }
        screen.pause().stop().destroy()
    }

    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    private fun View.shown(id: Int) = findViewById<View>(id).isShown

    /**
     * Reads the message child of the status view with the given id.
     */
    private fun View.message(id: Int) = findViewById<View>(id).findViewById<TextView>(R.id.message).text.toString()

    @Test
    fun googlePayAddsTheCardAndALaterCheckFindsIt() {
        val wallet = openWallet()
        await { wallet.shown(R.id.googleAddButton) }

        wallet.click(R.id.googleAddButton)
        runGooglePayScreen()
        await { wallet.shown(R.id.googleSuccessView) }

        assertTrue(wallet.shown(R.id.googleSuccessView))
        // A separately built SDK, logged in, must report the value 3 for card EA1001, which shows
        // the added card is seen by a later check.
        val status = AppModule.providePaysSdk(app).apply { login() }.observeWalletStatus(card("EA1001"), 1).test()
        await { status.values().lastOrNull() == 3 }
        assertEquals(3, status.values().last())
    }

    @Test
    fun withoutAGoogleWalletTheScreenOffersItsSetup() {
        TapAndPayDevice.setWalletPresent(false)
        val wallet = openWallet()
        await { wallet.shown(R.id.googleErrorView) }
        assertEquals(app.getString(R.string.noActiveWallet), wallet.message(R.id.googleErrorView))

        // With no wallet, resolve opens the Google Pay helper. After it finishes, the add button
        // appears.
        wallet.click(R.id.resolveLink)
        runGooglePayScreen()
        await { wallet.shown(R.id.googleAddButton) }

        assertTrue(wallet.shown(R.id.googleAddButton))
    }

    @Test
    fun samsungPayAddsTheCard() {
        val wallet = openWallet()
        await { wallet.shown(R.id.samsungAddButton) }

        wallet.click(R.id.samsungAddButton)
        await { wallet.shown(R.id.samsungSuccessView) }

        assertTrue(wallet.shown(R.id.samsungSuccessView))
    }

    @Test
    fun samsungPayNotSetUpIsSetUpFromTheScreen() {
        SamsungPayDevice.setWalletPresent(false)
        val wallet = openWallet()
        val error = wallet.findViewById<View>(R.id.samsungErrorView)
        await { error.isShown }
        assertEquals(app.getString(R.string.setupRequired), wallet.message(R.id.samsungErrorView))

        // The first tap shows the resolutionInProgress message, and the second tap leads to the
        // add button.
        error.click(R.id.resolveLink)
        await { wallet.message(R.id.samsungErrorView) == app.getString(R.string.resolutionInProgress) }
        error.click(R.id.resolveLink)
        await { wallet.shown(R.id.samsungAddButton) }

        assertTrue(wallet.shown(R.id.samsungAddButton))
    }

    @Test
    fun aWalletThatTheCardDoesNotEnableIsNotOffered() {
        // The card enables only google, so the Samsung container must stay hidden while Google's
        // add button shows.
        stub.server.pays.change("EA1001") { it.add("enabledWallets", JsonArray().apply { add("google") }) }
        val wallet = openWallet()
        await { wallet.shown(R.id.googleAddButton) && !wallet.shown(R.id.samsungContainer) }

        assertTrue(wallet.shown(R.id.googleAddButton))
        assertFalse(wallet.shown(R.id.samsungContainer))
    }

    /** The app always names its Samsung Pay service id; without one the SDK offers no Samsung Pay. */
    @Test
    fun withoutASamsungServiceIdSamsungPayIsNotOffered() {
        val sdk = PaysSdk.Builder(app).setSubscriptionKey("wallet-android").build()

        // The SDK has only a subscription key, and a wallet status request with 2 throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { sdk.observeWalletStatus(card("EA1001"), 2) }
    }
}
