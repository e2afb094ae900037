package app.ui

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.cards.CardVisibilityStore
import app.di2.AppModule
import app.settings.getAppSettings
import com.evvemex.app.AppLaunch.launch
import com.evvemex.app.AppLaunch.screen
import com.evvemex.app.R
import com.evvemex.app.view.activity.MainActivity
import com.evvemex.app.view.widget.CardStatusWidget
import com.evvemex.sdk.giftcard.model.ProgramPolicyType
import com.evvemex.sdk.pays.DipActivity
import com.evvemex.stub.StubServerRule
import com.google.gson.JsonArray
import io.branch.referral.Branch
import io.branch.referral.BranchRestart
import io.reactivex.observers.TestObserver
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
import java.time.Duration
import java.util.Locale
import java.util.concurrent.TimeUnit

/** The home, transaction detail and hide-cards screens, from the app's start after a login on the login screen. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule
    val stub = StubServerRule()

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        System.setProperty(AppModule.FAKE_UPDATES_PROPERTY, "true")
        showAllCards()
        // Branch's service is out of reach here. With tracking off (a setting Branch keeps in its
        // preferences), every launch gets Branch's answer at once, the second one in a test too.
        BranchRestart.restart(app)
        Branch.getInstance().disableTracking(true)
    }

    @After
    fun tearDown() {
        System.clearProperty(AppModule.FAKE_UPDATES_PROPERTY)
        showAllCards()
    }

    /** The hidden-card store outlives each test in this process. */
    private fun showAllCards() {
        val store = CardVisibilityStore(app.getAppSettings())
        store.getHiddenCards().blockingFirst().forEach { store.setCardHidden(it, false).blockingAwait() }
    }

    private fun step() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    private fun <T> settle(observer: TestObserver<T>): TestObserver<T> {
        for (i in 0 until 500) {
            if (observer.awaitTerminalEvent(10, TimeUnit.MILLISECONDS)) break
            step()
        }
        return observer
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        for (i in 0 until 600) {
            if (done()) return
            Thread.sleep(10)
            step()
        }
        assertTrue("timed out: $what", done())
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    private fun Fragment.type(id: Int, text: String) = requireView().findViewById<TextView>(id).setText(text)

    private fun Fragment.click(id: Int) = requireView().findViewById<View>(id).performClick()

    private val MainActivity.home get() = screen() as WalletFragment2

    private val MainActivity.pager get() = home.requireView().findViewById<ViewPager>(R.id.cardPager)

    private val MainActivity.list get() = home.requireView().findViewById<RecyclerView>(R.id.recyclerView)

    private fun MainActivity.page(last4: String): CardStatusWidget? = (0 until pager.childCount)
        .map { pager.getChildAt(it) as CardStatusWidget }
        .firstOrNull { it.findViewById<TextView>(R.id.cardNumberView).text.endsWith(last4) }

    /** Starts the app again, as after the process ended. */
    private fun restart(): MainActivity {
        val main = launch(Intent(Intent.ACTION_MAIN))
        waitFor("home") { main.screen() is WalletFragment2 && texts(main.pager).isNotEmpty() }
        return main
    }

    /**
     * The user's pending privacy policy is accepted first, so that the login goes straight to home.
     */
    private fun loginToHome(): MainActivity {
        val client = AppModule.provideGiftCardClient(app)
        settle(client.login(USER, PASSWORD, false).test()).assertNoErrors()
        settle(client.acceptProgramPolicy(ProgramPolicyType.ALL, listOf(102)).test()).assertComplete()
        client.logout()
        val main = launch(Intent(Intent.ACTION_MAIN))
        waitFor("login") { main.screen() is LoginFragment }
        main.screen()!!.apply {
            type(R.id.unCcView, "+61")
            type(R.id.unPhoneView, "400111222")
            type(R.id.passwordView, PASSWORD)
            click(R.id.keepLoggedInView)
            click(R.id.nextButton)
        }
        waitFor("home") { main.screen() is WalletFragment2 && texts(main.pager).contains("A$153.16") }
        return main
    }

    private fun MainActivity.loadAllTransactions() = waitFor("no more transactions") {
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        list.findViewById<View>(R.id.loadMoreButton)?.takeIf { it.isShown }?.performClick()
        list.findViewById<View>(R.id.noMoreTransactionTextView)?.isShown == true
    }

    private fun MainActivity.rowDescriptions() = (0 until list.childCount)
        .mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.transactionDescriptionView)?.text?.toString() }

    /** The date bounds of every transaction page asked for, each as (start, end). */
    private fun historyBounds() = stub.server.requests.filter { it.startsWith("GET /v2/transaction/history") }.map { request ->
        val query = request.substringAfter('?').split('&').associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
        format.parse(query.getValue("startDate")) to format.parse(query.getValue("endDate"))
    }

    @Test
    fun homeShowsTheCardsAndPagesThroughAllTransactions() {
        val main = loginToHome()

        assertEquals(2, main.pager.adapter!!.count)
        assertTrue(texts(main.page("1001")!!).containsAll(listOf("4622 39•• •••• 1001", "Exp 8/29", "A$153.16")))
        assertTrue(main.home.requireView().findViewById<View>(R.id.pagerIndicator).isShown)
        main.loadAllTransactions()
        assertEquals(24 + 1, main.list.adapter!!.itemCount)
        main.list.scrollToPosition(0)
        waitFor("top of the list") { main.list.layoutManager!!.findViewByPosition(0) != null }
        val first = main.list.layoutManager!!.findViewByPosition(0)!!
        assertEquals("Harbourside Coffee", first.findViewById<TextView>(R.id.transactionDescriptionView).text)
        assertTrue("a date header above the first row", main.list.layoutManager!!.getTopDecorationHeight(first) > 0)
        assertTrue(historyBounds().size >= 2)
        historyBounds().forEach { (start, end) -> assertTrue("$start before $end", start.before(end)) }
    }

    @Test
    fun changingPageLoadsThatCardsTransactionsOrTheEmptyState() {
        val main = loginToHome()

        main.pager.currentItem = 1
        waitFor("the second card's transactions") {
            main.page("2002")?.let { texts(it) }.orEmpty().contains("A$50.00") && main.rowDescriptions().size == 3
        }
        assertEquals(listOf("Bakery Lane", "Bookworm Books", "Card load"), main.rowDescriptions())
        stub.server.pays.change("EA1002") { it.add("transactions", JsonArray()) }
        main.pager.currentItem = 0
        waitFor("the first card's transactions") { main.rowDescriptions().firstOrNull() == "Harbourside Coffee" }
        main.pager.currentItem = 1
        waitFor("the empty state") { texts(main.list) == listOf(app.getString(R.string.noTransactions)) }
        historyBounds().forEach { (start, end) -> assertTrue("$start before $end", start.before(end)) }
    }

    @Test
    fun statusTextAndActionFollowTheAccount() {
        stub.server.pays.change("EA1001") {
            it.addProperty("status", 32)
            it.getAsJsonObject("details").addProperty("is3DSEnrolled", false)
        }
        val main = loginToHome()
        val page = main.page("1001")!!

        waitFor("status") { texts(page).contains(app.getString(R.string.suspectedFraud)) }
        assertTrue(page.findViewById<View>(R.id.enroll3dsButton).isShown)
        assertEquals(app.getString(R.string.contactResolve), page.findViewById<TextView>(R.id.statusActionButton).text)
        page.findViewById<View>(R.id.statusActionButton).performClick()
        waitFor("support") { main.screen() is SupportLinksFragment }
    }

    @Test
    fun dismissedBannersAndTipStayDismissed() {
        val main = loginToHome()
        val home = main.home.requireView()
        val addWallet = home.findViewById<View>(R.id.addWalletSwipeView)
        waitFor("banners and tip") {
            addWallet.isShown && home.findViewById<View>(R.id.cardDetailsSwipeView).isShown &&
                home.findViewById<View>(R.id.cardDetailsTipView).isShown
        }

        home.findViewById<View>(R.id.cardDetailsTipView).performClick()
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to addWallet.width * 0.6f, MotionEvent.ACTION_UP to addWallet.width * 0.6f)
            .forEach { (action, x) -> addWallet.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10f, 0)) }
        home.findViewById<View>(R.id.dismissCardDetailsButton).performClick()
        waitFor("all dismissed") {
            listOf(R.id.addWalletSwipeView, R.id.cardDetailsSwipeView, R.id.cardDetailsTipView).none { home.findViewById<View>(it).isShown }
        }

        val again = restart().home.requireView()
        listOf(R.id.addWalletSwipeView, R.id.cardDetailsSwipeView, R.id.cardDetailsTipView).forEach { assertFalse(again.findViewById<View>(it).isShown) }
    }

    @Test
    fun aSessionThatTimedOutIsRefreshedOnceAndTheHomeLoads() {
        val main = loginToHome()
        stub.server.giftCard.expireTokens()

        main.pager.currentItem = 1

        waitFor("the second card") { main.page("2002")?.let { texts(it) }.orEmpty().contains("A$50.00") && main.rowDescriptions().size == 3 }
        assertTrue(main.screen() is WalletFragment2)
        assertEquals(1, stub.server.requests.count { it == "POST /v2/token" })
    }

    @Test
    fun tappingATransactionOpensItsDetail() {
        val main = loginToHome()
        waitFor("transactions") { main.rowDescriptions().isNotEmpty() }
        val row = main.list.layoutManager!!.findViewByPosition(0)!!
        val time = row.findViewById<TextView>(R.id.transactionTimeView).text.toString()

        row.performClick()

        waitFor("detail") { main.screen() is TransactionDetailFragment && main.screen()!!.view != null }
        val detail = main.screen()!!.requireView()
        assertEquals(listOf("Harbourside Coffee", "-A$4.80", "Food & drink", time),
            listOf(R.id.descriptionView, R.id.amountView, R.id.categoryView, R.id.timeView).map { detail.findViewById<TextView>(it).text.toString() })
        assertTrue(detail.findViewById<TextView>(R.id.dateView).text.isNotBlank())
    }

    @Test
    fun cardDetailsButtonOpensTheCardDetailsScreen() {
        val main = loginToHome()

        main.home.click(R.id.cardDetailsButton)

        val dip = Robolectric.buildActivity(DipActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitFor("card number") { dip.findViewById<TextView>(R.id.front_card_number).text.toString() == "4622 3905 1234 1001" }
    }

    @Test
    fun cardArtComesFromTheServerWithItsETag() {
        val main = loginToHome()

        waitFor("art") { stub.server.requests.any { it.startsWith("GET /art/C100-MC101.png?ETag=%22") } }
        assertTrue(stub.server.requests.contains("HEAD /art/C100-MC101.png"))
        waitFor("art shown") { main.page("1001")!!.findViewById<ImageView>(R.id.cardImageView).drawable is RoundedBitmapDrawable }
    }

    @Test
    fun hiddenCardLeavesHomeAndStaysHiddenButTheLastCannotBeHidden() {
        val main = loginToHome()

        fun openHideCards(main: MainActivity): RecyclerView {
            main.home.click(R.id.settingsButton)
            waitFor("settings") { main.screen() is SettingsFragment && main.screen()!!.view != null }
            main.screen()!!.click(R.id.hideCardsLink)
            waitFor("hide cards") { (main.screen() as? CardListFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.childCount == 2 }
            return main.screen()!!.requireView().findViewById(R.id.recyclerView)
        }
        fun RecyclerView.switchOf(eaid: String) = (0 until childCount).map { getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.eaidView).text == eaid }.findViewById<SwitchCompat>(R.id.visibleSwitch)

        openHideCards(main).switchOf("EA1001").performClick()
        waitFor("hidden") { CardVisibilityStore(app.getAppSettings()).getHiddenCards().blockingFirst() == listOf("EA1001") }
        main.onBackPressed()
        main.onBackPressed()
        waitFor("home with one card") { main.screen() is WalletFragment2 && main.screen()!!.view != null && main.pager.adapter?.count == 1 }

        val again = restart()
        assertEquals(1, again.pager.adapter!!.count)
        assertTrue(texts(again.pager).contains("A$50.00"))
        val cards = openHideCards(again)
        assertFalse(cards.switchOf("EA1001").isChecked)
        cards.switchOf("EA1002").performClick()
        waitFor("error") {
            again.screen()!!.childFragmentManager.fragments.any { dialog ->
                dialog.view?.findViewById<TextView>(R.id.dialogMessageView)?.text == app.getString(R.string.minimumCardsError)
            }
        }
        waitFor("switch back on") { cards.switchOf("EA1002").isChecked }
        assertEquals(listOf("EA1001"), CardVisibilityStore(app.getAppSettings()).getHiddenCards().blockingFirst())
    }

    private companion object {
        const val USER = "+61400111222"
        const val PASSWORD = "Wallet#2024"
    }
}
