/*
 * Drives the pays SDK's PIN and card-detail screens end to end against the stub server. Each test
 * logs the SDK in, starts a flow from a bare host activity and builds the activity the host
 * started. It then steps through by entering text and pressing next, taking the texted code from
 * the stub. Card EA1001 leads to PIN entry, while EA1002 leads to a keypad challenge.
 */
package com.evvemex.sdk.pays

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.di2.AppModule
import com.evvemex.sdk.pays.model.CardDisplayModel
import com.evvemex.stub.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PaysScreensTest {
    @get:Rule
    val stub = StubServerRule()

    private val sdk = AppModule.providePaysSdk(RuntimeEnvironment.getApplication())
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Waits for the text, then asserts once more so a mismatch fails here with both values.
     */
    private fun Activity.waitFor(id: Int, expected: String) {
        await { text(id) == expected }
        assertEquals(expected, text(id))
    }

    /**
     * Keeps only the digits of the last SMS sent to USER.
     */
    private fun smsCode() = stub.server.lastSms(USER).filter { it.isDigit() }

    @Test
    fun pinChangeStoresTheNewPin() {
        sdk.login()
        // The result is kept and checked only after the screen is torn down.
        val result = sdk.launchPinChange(card("EA1001"), host, null).test()
        val screen = host.started(PinActivity::class.java)
        val pin = screen.get()

        pin.requestCode()
        pin.enter(R.id.edit_text_code, smsCode())
        pin.next()
        // The next button takes the PIN label once the code step passes.
        pin.waitFor(R.id.button_next, pin.getString(R.string.pin_button_pin))
        pin.enter(R.id.edit_text_pin, "2468")
        pin.enter(R.id.edit_text_confirm_pin, "2468")
        pin.next()
        pin.waitFor(R.id.text_view_message, pin.getString(R.string.pin_progress_message))
        pin.next()
        // Ending the activity lets the launchPinChange result terminate, so settle can see it
        // complete.
        screen.pause().stop().destroy()

        settle(result).assertComplete()
        // The server account now holds the new PIN.
        assertEquals("2468", stub.server.pays.account("EA1001").get("pin").asString)
    }

    @Test
    fun wrongCodeShowsTheServersError() {
        sdk.login()
        sdk.launchPinChange(card("EA1001"), host, null).test()
        val pin = host.started(PinActivity::class.java).get()

        pin.requestCode()
        pin.enter(R.id.edit_text_code, "12")
        // A two-digit code is not sent on the IME done action, so the code field stays on screen.
        pin.findViewById<TextView>(R.id.edit_text_code).onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertTrue("a short code is not sent", pin.findViewById<View>(R.id.edit_text_code).isShown)
        // Picks a six-digit code that differs from the real one: 000000, or 111111 when the real
        // code is 000000.
        pin.enter(R.id.edit_text_code, if (smsCode() == "000000") "111111" else "000000")
        pin.next()

        // The message is the server's error text, shown under the error title.
        pin.waitFor(R.id.text_view_message, "The code you entered is incorrect.")
        assertEquals(pin.getString(R.string.pin_error_title), pin.text(R.id.text_view_title))
    }

    @Test
    fun revealedPinShowsOnTheKeypad() {
        sdk.login()
        sdk.launchPinChange(card("EA1002"), host, null).test()
        val pin = host.started(PinActivity::class.java).get()

        pin.requestCode()
        pin.enter(R.id.edit_text_code, smsCode())
        pin.next()
        pin.waitFor(R.id.text_view_message, pin.getString(R.string.pin_keypad_challenge_message))
        val keypad = pin.findViewById<ViewGroup>(R.id.view_keypad_challenge)
        // After the third cell is clicked, only that cell shows a digit and the other three stay
        // empty.
        keypad.getChildAt(2).performClick()

        assertEquals(listOf("", "", "5", ""), (0 until 4).map { (keypad.getChildAt(it) as TextView).text.toString() })
    }

    @Test
    fun cardDetailsShowTheDecryptedCard() {
        sdk.login()
        sdk.showCardDetails(card("EA1001"), host, CardDisplayModel.Builder().build(), null)
        val dip = host.started(DipActivity::class.java).get()

        // The decrypted number is shown in groups of four, and the expiry as MM/YY.
        dip.waitFor(R.id.front_card_number, "4622 3905 1234 1001")
        assertEquals("08/29", dip.text(R.id.front_expiry))
        assertEquals("381", dip.text(R.id.back_cvv))
    }
}
