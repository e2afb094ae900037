/*
 * Checks the settings screen and the screens reached from it with a logged-in app. It covers
 * locking the card, logging out, where each link leads, the outside intents of the support links,
 * and loading a page into the web view by URL. Screens are opened through AppDriver.open or the
 * navigation manager. Results are checked on the stub server's accounts and device list, or on the
 * intents Robolectric records.
 */
package app.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.children
import app.ui.AppDriver.AVA
import app.ui.AppDriver.alert
import app.ui.AppDriver.back
import app.ui.AppDriver.client
import app.ui.AppDriver.click
import app.ui.AppDriver.open
import app.ui.AppDriver.startLoggedIn
import app.ui.AppDriver.tap
import app.ui.AppDriver.view
import app.ui.AppDriver.waitFor
import app.ui.AppDriver.waitUntil
import com.evvemex.app.AppLaunch.screen
import com.evvemex.app.R
import com.evvemex.sdk.pays.PinActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val stub = AppDriver.AppRule()

    @Test
    fun lockingTheCardInSettingsLocksItOnTheServer() {
        val main = startLoggedIn()
        main.open("settings")
        val settings = main.waitFor<SettingsFragment>()
        waitUntil { main.view<View>(R.id.lockCardLink).isShown }
        // The screen names the logged-in phone username.
        assertEquals("Logged in as +61400111222", main.view<TextView>(R.id.usernameView).text.toString())

        main.click(R.id.lockCardLink)
        // Locking first asks for confirmation in an alert. Tapping the alert's action goes back
        // home once the server call is done.
        settings.alert().tap(R.id.dialogActionLink)

        main.waitFor<HomeFragment>()
        // The server's account status is 43 after the lock.
        assertEquals(43, stub.server.pays.account("EA1001").get("status").asInt)
    }

    @Test
    fun logoutEndsTheSessionAndUnregistersTheDevice() {
        val main = startLoggedIn()
        // Login registered a device for this user, and logout must remove it.
        assertTrue(stub.server.pays.devicesOf(AVA).isNotEmpty())
        main.open("settings")
        main.waitFor<SettingsFragment>()

        main.click(R.id.logoutLink)

        main.waitFor<LoginFragment>()
        assertFalse(client().isLoggedIn)
        assertTrue(stub.server.pays.devicesOf(AVA).isEmpty())
    }

    @Test
    fun eachSettingsLinkOpensItsScreen() {
        val main = startLoggedIn()
        main.open("settings")
        main.waitFor<SettingsFragment>()
        waitUntil { main.view<View>(R.id.enroll3dsLink).isShown && main.view<View>(R.id.privacy_policy_link).isShown }
        assertFalse(main.view<View>(R.id.lostButton).isShown)

        val links = listOf(
            R.id.supportLink to SupportLinksFragment::class, R.id.enroll3dsLink to Enroll3dsFragment::class,
            R.id.hideCardsLink to CardListFragment::class, R.id.walletButton to WalletFragment::class,
            R.id.cardholderAgreementsLink to PolicyListFragment::class, R.id.privacy_policy_link to WebViewFragment::class
        )
        // Every link must open its own screen. All but the web view return to settings inside the
        // loop. The web view is left open until after the loop so its loaded URL can be read.
        for ((link, screen) in links) {
            main.click(link)
            // Waits on the shared base type and compares the class, since each link leads to a
            // different fragment.
            main.waitFor<BaseBindingFragment<*>> { it::class == screen }
            if (screen != WebViewFragment::class) {
                main.back()
                main.waitFor<SettingsFragment>()
            }
        }
        assertEquals("https://evergreen.example.com/privacy", shadowOf(main.view<WebView>(R.id.webView)).lastLoadedUrl)
        main.back()
        main.waitFor<SettingsFragment>()

        main.click(R.id.managePinLink)
        // PIN management leaves the app's navigation and starts PinActivity with the current
        // card's eaid as an extra.
        val pinScreen = shadowOf(main).nextStartedActivity
        assertEquals(PinActivity::class.java.name, pinScreen.component?.className)
        assertEquals("EA1001", pinScreen.getStringExtra("eaid"))
    }

    @Test
    fun supportLinksDialMailAndBrowse() {
        val main = startLoggedIn()
        main.open("support")
        main.waitFor<SupportLinksFragment>()
        waitUntil { main.view<View>(R.id.eaidContainerView).isShown }
        val eaid = main.view<TextView>(R.id.eaidView)
        assertEquals("EA1001", eaid.text.toString())
        assertTrue(eaid.isTextSelectable)
        val intents = listOf(
            Intent(Intent.ACTION_DIAL, Uri.parse("tel:+61 2 9000 1010")),
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
            Intent(Intent.ACTION_VIEW, Uri.parse("https://evergreen.example.com/help"))
        )
        val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // Registers an outside handler for each intent with the shadow package manager, so each
        // intent resolves to an activity.
        intents.forEach { packages.addResolveInfoForIntent(it, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "other"; name = "Other" } }) }

        // Taps every link row in order.
        main.view<ViewGroup>(R.id.linkListView).children.forEach { it.performClick() }

        // nextStartedActivity pops the most recent start, so the sequence comes out newest first
        // and is reversed into tap order. It ends at the first null.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.toList().reversed()
        assertEquals(intents.map { it.action to it.data }, started.map { it.action to it.data })
        // The mail intent carries exactly one recipient.
        assertEquals("help@evergreen.example.com", started[1].getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
    }

    @Test
    fun webViewLinkLoadsThePageWithItsTitle() {
        val main = startLoggedIn()
        val page = stub.server.url() + "/stub/page/terms"

        // buildUrl turns the page and its title into a navigation target for WebViewFragment.
        main.navigationManager.navigate(WebViewFragment.buildUrl(page, "Terms"))

        main.waitFor<WebViewFragment>()
        assertEquals("Terms", main.view<TextView>(R.id.toolbarTitle).text.toString())
        assertEquals(page, shadowOf(main.view<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
