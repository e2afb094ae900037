/*
 * Drives the logged-in app through card forms opened by deep links, against the local stub server,
 * and checks what each form leaves on that server: a card reported lost, a 3DS phone enrolled or
 * changed on the selected card, and an address and birth date saved. Each test starts through
 * startLoggedIn, opens a screen with open or navigate, and waits for the fragment to resume. It
 * then waits on the server or the views, because requests finish on background threads.
 */
package app.ui

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.ui.AppDriver.alert
import app.ui.AppDriver.click
import app.ui.AppDriver.open
import app.ui.AppDriver.startLoggedIn
import app.ui.AppDriver.tap
import app.ui.AppDriver.text
import app.ui.AppDriver.type
import app.ui.AppDriver.view
import app.ui.AppDriver.waitFor
import app.ui.AppDriver.waitUntil
import com.evvemex.app.AppLaunch.idle
import com.evvemex.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CardFormsTest {
    @get:Rule
    val stub = AppDriver.AppRule()

    @Test
    fun reportingLostCancelsTheCardOnTheServer() {
        val main = startLoggedIn()
        main.open("lost")
        main.waitFor<LostStolenFragment>()

        main.click(R.id.confirmButton)

        main.waitFor<HomeFragment>()
        assertEquals(31, stub.server.pays.account("EA1001").get("status").asInt)
        main.open("lost")
        main.waitFor<LostStolenFragment>()
        // The reopened screen loads the card's new state asynchronously, so the test waits for the
        // button to turn disabled before it checks the heading.
        waitUntil { !main.view<View>(R.id.confirmButton).isEnabled }
        assertEquals(main.getString(R.string.cancelledHeading), main.view<TextView>(R.id.headingView).text.toString())
    }

    @Test
    fun enrolledCardGetsItsNewNumberAfterAnEmptyOneIsRefused() {
        val main = startLoggedIn()
        main.open("Enroll3ds")
        val screen = main.waitFor<Enroll3dsFragment>()
        // Waiting for the update-enrollment text makes sure the card's current enrolment has
        // loaded before anything is typed.
        waitUntil { main.view<TextView>(R.id.enroll3dsButton).text == main.getString(R.string.enroll3dsUpdateEnrollButton) }
        main.type(R.id.countryCode, "+61")

        main.click(R.id.enroll3dsButton)
        // With only a country code typed, the click brings up an alert, and the server still holds
        // the old phone after it is dismissed.
        screen.alert().tap(R.id.dialogActionLink)
        assertEquals("+61400111222", stub.server.giftCard.card("EA1001").threeDsPhone)
        main.type(R.id.phoneNumber, "400999888")
        main.click(R.id.enroll3dsButton)

        assertEquals(main.getString(R.string.enroll3dsSuccessMessage), screen.alert().text())
        // The stored phone joins the country code and the number typed into a single string.
        assertEquals("+61400999888", stub.server.giftCard.card("EA1001").threeDsPhone)
        screen.alert().tap(R.id.dialogActionLink)
        main.waitFor<HomeFragment>()
    }

    @Test
    fun cardNotEnrolledIsEnrolled() {
        val main = startLoggedIn()
        main.waitFor<HomeFragment>()
        // Selecting the second page of the card pager makes the enrolment apply to EA1002 instead
        // of EA1001.
        main.view<ViewPager>(R.id.cardPager).currentItem = 1
        main.open("Enroll3ds")
        main.waitFor<Enroll3dsFragment>()
        main.type(R.id.countryCode, "+1")
        main.type(R.id.phoneNumber, "5550100300")

        main.click(R.id.enroll3dsButton)

        waitUntil { stub.server.giftCard.card("EA1002").threeDsPhone == "+15550100300" }
    }

    @Test
    fun addressFormIsPrefilledAndSavedAfterAMissingPostcodeIsRefused() {
        val main = startLoggedIn()
        main.navigationManager.navigate(AccountDetailsFragment.buildAccountDetailsUrl(true))
        main.waitFor<AccountDetailsFragment>()
        waitUntil { main.view<TextView>(R.id.editTextAddress1).text.toString() == "12 Wharf Street" }
        assertEquals("New South Wales", main.view<TextView>(R.id.stateDropdown).text.toString())

        main.type(R.id.editTextPostcode, "")
        assertFalse(main.view<View>(R.id.submitButton).isEnabled)
        main.type(R.id.editTextPostcode, "3000")
        main.type(R.id.editTextAddress1, "8 Collins Street")
        main.view<AutoCompleteTextView>(R.id.stateDropdown).apply {
            showDropDown()
            idle()
            // Index 6 of the state list is picked; the final assertion expects it to be saved as
            // VIC.
            listSelection = 6
            performCompletion()
        }
        main.click(R.id.editTextDateOfBirth)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePicker months count from zero, so month 5 is June and the server receives
            // 1991-06-20.
            updateDate(1991, 5, 20)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
        main.click(R.id.submitButton)

        main.waitFor<HomeFragment>()
        val client = stub.server.pays.account("EA1001").getAsJsonObject("client")
        val address = client.getAsJsonObject("address")
        assertEquals("1991-06-20", client.get("dateOfBirth").asString)
        assertEquals(listOf("8 Collins Street", "3000", "VIC", "AU"), listOf("line1", "postCode", "state", "country").map { address.get(it).asString })
    }
}
