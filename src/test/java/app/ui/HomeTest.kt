/*
 * Drives the logged-in app under Robolectric against the stub server from AppDriver.AppRule, and
 * checks the home screen's card pager and transaction list and the screens reached from them. Most
 * tests start through home(), which waits until the pager shows the balance of the card ending
 * 1001. restart() launches the app again from ACTION_MAIN, so a test can check what was kept.
 * texts() gathers the visible text of a view tree, and most waits and assertions read it. Hidden
 * cards are kept in a CardVisibilityStore over the app's settings, so they are cleared around
 * every test, and historyBounds() reads the stub server's request log to check each requested date
 * window.
 */
package app.ui

import android.content.Intent
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.cards.CardVisibilityStore
import app.settings.getAppSettings
import app.ui.AppDriver.alert
import app.ui.AppDriver.back
import app.ui.AppDriver.click
import app.ui.AppDriver.startLoggedIn
import app.ui.AppDriver.text
import app.ui.AppDriver.view
import app.ui.AppDriver.waitFor
import app.ui.AppDriver.waitUntil
import com.evvemex.app.AppLaunch.launch
import com.evvemex.app.R
import com.evvemex.app.view.activity.MainActivity
import com.evvemex.app.view.widget.CardStatusWidget
import com.evvemex.sdk.pays.DipActivity
import com.google.gson.JsonArray
import io.branch.referral.Branch
import io.branch.referral.BranchRestart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Locale

/** Home, transaction detail, card details, hide cards and card art, from the app's start after a login. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * The rule supplies the stub server, whose request log, accounts and tokens the tests read and
     * change.
     */
    @get:Rule
    val stub = AppDriver.AppRule()

    /**
     * This is a getter and not a stored value, so each use reads the application of the test that
     * is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * A new store is built on every access over the app's settings, so the test reads the hidden
     * cards that the app itself wrote, as the hide-cards test relies on.
     */
    private val store get() = CardVisibilityStore(app.getAppSettings())

    @Before
    fun setUp() {
        // Clears any cards left hidden before the app starts; the same method runs again after
        // each test.
        showAllCards()
        // Branch's service is out of reach here. With tracking off (a setting Branch keeps in its
        // preferences), every launch gets Branch's answer at once, a second launch in a test too.
        BranchRestart.restart(app)
        Branch.getInstance().disableTracking(true)
    }

    /** The hidden-card store outlives each test in this process. */
    @After
    fun showAllCards() = store.getHiddenCards().blockingFirst().forEach { store.setCardHidden(it, false).blockingAwait() }

    /**
     * Walks the tree depth first, in child order. A view that is not shown contributes nothing,
     * and neither does anything below it. Blank text is dropped. For the pager this returns the
     * text of every attached page that is shown, not only the current page.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /**
     * The card ending 1001 is served with A$153.16, so this wait also shows that the first card's
     * data has loaded before any test goes on.
     */
    private fun home(): MainActivity = startLoggedIn().also { main ->
        main.waitFor<HomeFragment> { texts(main.pager).contains("A$153.16") }
    }

    /** Starts the app again, as after the process ended. */
    private fun restart(): MainActivity = launch(Intent(Intent.ACTION_MAIN)).also { main ->
        main.waitFor<HomeFragment> { texts(main.pager).isNotEmpty() }
    }

    /**
     * The pager holds one CardStatusWidget page per visible card.
     */
    private val MainActivity.pager get() = view<ViewPager>(R.id.cardPager)

    /**
     * This is the transaction list below the pager.
     */
    private val MainActivity.list get() = view<RecyclerView>(R.id.recyclerView)

    /**
     * Searches only the pager's attached children, so a page the pager has not created gives null.
     * Every child must be a CardStatusWidget, or the cast throws.
     */
    private fun MainActivity.page(last4: String): CardStatusWidget? = (0 until pager.childCount)
        .map { pager.getChildAt(it) as CardStatusWidget }
        .firstOrNull { it.findViewById<TextView>(R.id.cardNumberView).text.endsWith(last4) }

    /**
     * Gives an empty list when no attached page matches.
     */
    private fun MainActivity.pageTexts(last4: String) = page(last4)?.let { texts(it) }.orEmpty()

    /**
     * Looks only at laid-out children and leaves out any child without a
     * transactionDescriptionView.
     */
    private fun MainActivity.rowDescriptions() = (0 until list.childCount)
        .mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.transactionDescriptionView)?.text?.toString() }

    /** The date bounds of every transaction page asked for, each as (start, end). */
    private fun historyBounds() = stub.server.requests.filter { it.startsWith("GET /v2/transaction/history") }.map { request ->
        val query = request.substringAfter('?').split('&')
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        // In the pattern, Z takes a numeric zone offset such as +1000. Each value has already been
        // URL-decoded above.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
        // getValue throws if either parameter is missing, and parse throws if a value does not
        // match the pattern, so a malformed request fails the test.
        format.parse(query.getValue("startDate")) to format.parse(query.getValue("endDate"))
    }

    /**
     * Each window's start must be strictly before its end. When there are no history requests, the
     * check passes with nothing to test.
     */
    private fun assertBoundsInOrder() = historyBounds().forEach { (start, end) -> assertTrue("$start before $end", start.before(end)) }

    @Test
    fun homeShowsTheCardsAndPagesThroughAllTransactions() {
        val main = home()

        // The stub serves two cards, so the pager holds two pages.
        assertEquals(2, main.pager.adapter!!.count)
        assertTrue(main.pageTexts("1001").containsAll(listOf("4622 39•• •••• 1001", "Exp 8/29", "A$153.16")))
        assertTrue(main.view<View>(R.id.pagerIndicator).isShown)
        // Each pass scrolls to the last item so the footer gets bound. It taps load-more when that
        // shows and stops once the no-more text appears, which pages through the whole history.
        waitUntil {
            main.list.scrollToPosition(main.list.adapter!!.itemCount - 1)
            main.list.findViewById<View>(R.id.loadMoreButton)?.takeIf { it.isShown }?.performClick()
            main.list.findViewById<View>(R.id.noMoreTransactionTextView)?.isShown == true
        }
        // The list holds 24 transactions plus the single footer item.
        assertEquals(24 + 1, main.list.adapter!!.itemCount)
        main.list.scrollToPosition(0)
        // Scrolling takes effect on the next layout, so the test waits for position 0 to be laid
        // out before reading it.
        waitUntil { main.list.layoutManager!!.findViewByPosition(0) != null }
        val first = main.list.layoutManager!!.findViewByPosition(0)!!
        assertEquals("Harbourside Coffee", first.findViewById<TextView>(R.id.transactionDescriptionView).text)
        // The date header is drawn as an item decoration, so it shows up as top decoration height
        // and not as a row of its own.
        assertTrue("a date header above the first row", main.list.layoutManager!!.getTopDecorationHeight(first) > 0)
        // Paging more than once must have sent at least two history requests.
        assertTrue(historyBounds().size >= 2)
        assertBoundsInOrder()
    }

    @Test
    fun changingPageLoadsThatCardsTransactionsOrTheEmptyState() {
        val main = home()

        // Switching to the second card loads its balance and its three transactions.
        main.pager.currentItem = 1
        waitUntil { main.pageTexts("2002").contains("A$50.00") && main.rowDescriptions().size == 3 }
        assertEquals(listOf("Bakery Lane", "Bookworm Books", "Card load"), main.rowDescriptions())
        // Empties the second account's transactions on the server. The test then leaves the page
        // and comes back, so the app fetches again and gets the empty list.
        stub.server.pays.change("EA1002") { it.add("transactions", JsonArray()) }
        main.pager.currentItem = 0
        waitUntil { main.rowDescriptions().firstOrNull() == "Harbourside Coffee" }
        main.pager.currentItem = 1
        // The list then shows only the empty-state message.
        waitUntil { texts(main.list) == listOf(app.getString(R.string.noTransactions)) }
        assertBoundsInOrder()
    }

    @Test
    fun statusTextAndActionFollowTheAccount() {
        // Before login, the first account gets status 32 and its card's threeDsPhone is cleared.
        // The page is then expected to show the suspectedFraud text.
        stub.server.pays.change("EA1001") { it.addProperty("status", 32) }
        stub.server.giftCard.card("EA1001").threeDsPhone = null
        val main = startLoggedIn()
        main.waitFor<HomeFragment> { main.pageTexts("1001").contains(app.getString(R.string.suspectedFraud)) }
        val page = main.page("1001")!!

        // The page shows both the enroll3dsButton and a status action labelled contactResolve.
        // Tapping that action opens the support links.
        assertTrue(page.findViewById<View>(R.id.enroll3dsButton).isShown)
        assertEquals(app.getString(R.string.contactResolve), page.findViewById<TextView>(R.id.statusActionButton).text)
        page.findViewById<View>(R.id.statusActionButton).performClick()
        main.waitFor<SupportLinksFragment>()
    }

    @Test
    fun dismissedBannersAndTipStayDismissed() {
        // With keepLoggedIn, restart() can return to the home screen and not to the login screen.
        val main = startLoggedIn(keepLoggedIn = true)
        val banners = listOf(R.id.addWalletSwipeView, R.id.cardDetailsSwipeView, R.id.cardDetailsTipView)
        main.waitFor<HomeFragment> { banners.all { id -> main.view<View>(id).isShown } }
        val addWallet = main.view<View>(R.id.addWalletSwipeView)

        main.click(R.id.cardDetailsTipView)
        // A made-up swipe at y=10: down at x=10, a move to x=60, then a move and an up at 60% of
        // the banner's width. It is sent straight to the add-wallet banner.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to addWallet.width * 0.6f,
            MotionEvent.ACTION_UP to addWallet.width * 0.6f)
            .forEach { (action, x) -> addWallet.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10f, 0)) }
        // The tip has been tapped away and the wallet banner swiped away, and the card-details
        // banner is now closed with its button. All three must then be gone.
        main.click(R.id.dismissCardDetailsButton)
        waitUntil { banners.none { main.view<View>(it).isShown } }

        // After the relaunch none of the three shows, so the app must have stored each dismissal.
        val again = restart()
        banners.forEach { assertFalse(again.view<View>(it).isShown) }
    }

    @Test
    fun aSessionThatTimedOutIsRefreshedOnceAndTheHomeLoads() {
        val main = home()
        // The server expires the session tokens, so the request for the next page must meet an
        // expired session.
        stub.server.giftCard.expireTokens()

        main.pager.currentItem = 1

        main.waitFor<HomeFragment> { main.pageTexts("2002").contains("A$50.00") && main.rowDescriptions().size == 3 }
        // There is exactly one POST /v2/token: the session was refreshed, and the refresh was not
        // repeated.
        assertEquals(1, stub.server.requests.count { it == "POST /v2/token" })
    }

    @Test
    fun aSessionThatCannotBeRefreshedLogsOut() {
        val main = home()
        // Here the refresh itself fails, so the next request must send the user back to login.
        stub.server.giftCard.revokeTokens()

        main.pager.currentItem = 1

        main.waitFor<LoginFragment>()
    }

    @Test
    fun tappingATransactionOpensItsDetail() {
        val main = home()
        waitUntil { main.rowDescriptions().isNotEmpty() }
        val row = main.list.layoutManager!!.findViewByPosition(0)!!
        // The time is read before the tap so it can be compared with the detail screen's time.
        val time = row.findViewById<TextView>(R.id.transactionTimeView).text.toString()

        row.performClick()

        main.waitFor<TransactionDetailFragment>()
        // The detail shows the description, the signed amount, the category and the same time as
        // the row.
        assertEquals(listOf("Harbourside Coffee", "-A$4.80", "Food & drink", time),
            listOf(R.id.descriptionView, R.id.amountView, R.id.categoryView, R.id.timeView).map { main.view<TextView>(it).text.toString() })
        assertTrue(main.view<TextView>(R.id.dateView).text.isNotBlank())
    }

    @Test
    fun cardDetailsButtonOpensTheCardDetailsScreen() {
        val main = home()

        main.click(R.id.cardDetailsButton)

        // The button starts another activity, which Robolectric only records. The test builds
        // DipActivity from that intent and runs it.
        val dip = Robolectric.buildActivity(DipActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // That screen shows the full card number, not the masked number on the home page.
        waitUntil { dip.findViewById<TextView>(R.id.front_card_number).text.toString() == "4622 3905 1234 1001" }
    }

    @Test
    fun cardArtComesFromTheServerWithItsETag() {
        val main = home()

        // The image GET carries an ETag query parameter that begins with an encoded double quote.
        waitUntil { stub.server.requests.any { it.startsWith("GET /art/C100-MC101.png?ETag=%22") } }
        // A HEAD request for the same image path is also in the log.
        assertTrue(stub.server.requests.contains("HEAD /art/C100-MC101.png"))
        // Once loaded, the card image is set as a rounded bitmap.
        waitUntil { main.page("1001")!!.findViewById<ImageView>(R.id.cardImageView).drawable is RoundedBitmapDrawable }
    }

    @Test
    fun hiddenCardLeavesHomeAndStaysHiddenButTheLastCannotBeHidden() {
        // Goes from the home screen to settings and then to the hide-cards list, and waits for one
        // row per card.
        fun MainActivity.openHideCards(): RecyclerView {
            click(R.id.settingsButton)
            waitFor<SettingsFragment>()
            click(R.id.hideCardsLink)
            waitFor<CardListFragment> { view<RecyclerView>(R.id.recyclerView).childCount == 2 }
            return view(R.id.recyclerView)
        }
        // Finds the row whose eaidView matches; first() throws if no row does.
        fun RecyclerView.switchOf(eaid: String) = (0 until childCount).map { getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.eaidView).text == eaid }.findViewById<SwitchCompat>(R.id.visibleSwitch)
        val main = startLoggedIn(keepLoggedIn = true)
        main.waitFor<HomeFragment> { main.pager.adapter?.count == 2 }

        main.openHideCards().switchOf("EA1001").performClick()
        // The app writes the hidden list through the same store that this test reads.
        waitUntil { store.getHiddenCards().blockingFirst() == listOf("EA1001") }
        // The hidden card was the current one: the first visible card becomes current.
        waitUntil { PreferenceManager.getDefaultSharedPreferences(app).getString("currentExternalAccountId", null) == "EA1002" }
        // Two back presses leave the card list and then settings. The home pager then holds only
        // the remaining card.
        main.back()
        main.back()
        main.waitFor<HomeFragment> { main.pager.adapter?.count == 1 }

        // After the relaunch, only the second card, with its A$50.00 balance, is shown, so the
        // hiding was stored.
        val again = restart()
        assertEquals(1, again.pager.adapter!!.count)
        assertTrue(texts(again.pager).contains("A$50.00"))
        val cards = again.openHideCards()
        assertFalse(cards.switchOf("EA1001").isChecked)
        // The app refuses to hide the last visible card. It shows minimumCardsError in an alert
        // and turns the switch back on, and the stored list stays at EA1001 alone.
        cards.switchOf("EA1002").performClick()
        val list = again.waitFor<CardListFragment>()
        assertEquals(app.getString(R.string.minimumCardsError), list.alert().text())
        waitUntil { cards.switchOf("EA1002").isChecked }
        assertEquals(listOf("EA1001"), store.getHiddenCards().blockingFirst())
    }
}
