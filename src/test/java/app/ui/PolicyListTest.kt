/*
 * Checks the policy list in two modes. In the first, pending policies after login must be read
 * before they can be accepted. In the second, the read-only list is opened from settings.
 * startLoggedIn(acceptPending = false) leaves the policies pending, so the app stops at the list.
 * row() waits until the list has laid out the requested position before returning it.
 */
package app.ui

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.ui.AppDriver.AVA
import app.ui.AppDriver.AVA_PASSWORD
import app.ui.AppDriver.back
import app.ui.AppDriver.client
import app.ui.AppDriver.click
import app.ui.AppDriver.open
import app.ui.AppDriver.startLoggedIn
import app.ui.AppDriver.view
import app.ui.AppDriver.waitFor
import app.ui.AppDriver.waitUntil
import com.evvemex.app.R
import com.evvemex.sdk.pays.get
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PolicyListTest {
    @get:Rule
    val stub = AppDriver.AppRule()

    /**
     * getChildAt counts only laid-out children, so the wait is needed before the lookup.
     */
    private fun RecyclerView.row(position: Int): View {
        waitUntil { childCount > position }
        return getChildAt(position)
    }

    @Test
    fun pendingPolicyIsReadThenAcceptedOnTheServer() {
        val main = startLoggedIn(acceptPending = false)
        main.waitFor<PolicyListFragment>()
        val policy = main.view<RecyclerView>(R.id.recyclerView).row(1)
        // Accept stays disabled until the policy in row 1 has been opened. On return, that row's
        // checkbox is ticked.
        assertFalse(main.view<View>(R.id.acceptButton).isEnabled)

        policy.performClick()
        main.waitFor<WebViewFragment>()
        assertEquals("https://harbour.example.com/privacy", shadowOf(main.view<WebView>(R.id.webView)).lastLoadedUrl)
        main.back()
        main.waitFor<PolicyListFragment>()
        assertTrue(main.view<RecyclerView>(R.id.recyclerView).row(1).findViewById<CheckBox>(R.id.checkbox).isChecked)
        main.click(R.id.acceptButton)

        main.waitFor<HomeFragment>()
        // A new login's answer lists every policy as accepted, so the acceptance reached the
        // server.
        assertTrue(get(client().login(AVA, AVA_PASSWORD, false)).programPrivacyPolicies.all { it.accepted })
    }

    @Test
    fun backWhileAcceptingLogsOut() {
        val main = startLoggedIn(acceptPending = false)
        main.waitFor<PolicyListFragment>()

        // Pressing back on the pending list ends the session instead of only closing the screen.
        main.back()

        main.waitFor<LoginFragment>()
        assertFalse(client().isLoggedIn)
    }

    @Test
    fun readOnlyPoliciesOpenPdfsInAViewerAndGoBackToSettings() {
        val main = startLoggedIn()
        main.open("settings")
        main.waitFor<SettingsFragment>()
        waitUntil { main.view<View>(R.id.cardholderAgreementsLink).isShown }
        main.click(R.id.cardholderAgreementsLink)
        main.waitFor<PolicyListFragment>()
        val pdf = main.view<RecyclerView>(R.id.recyclerView).row(2)
        // The read-only list has no accept button. Tapping row 2 hands the PDF's URL to another
        // app through ACTION_VIEW, and back returns to settings.
        assertFalse(main.view<View>(R.id.acceptButton).isShown)

        pdf.performClick()

        val viewer = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertEquals("https://evergreen.example.com/fees.pdf", viewer.dataString)
        main.back()
        main.waitFor<SettingsFragment>()
    }
}
