/*
 * Checks the PIN and card-detail crypto against the stub server's keys. The first test wraps a
 * random AES key under each bundled PIN certificate with RSA-OAEP and opens it with the matching
 * private key from test resources. The other two build an SDK with a key that does not match the
 * server's. The PIN change flow then ends in its error step, and the card detail screen shows the
 * loading error with no card number. host.started, enter, next, text and await are shared test
 * helpers.
 */
package com.evvemex.sdk.pays

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.support.RsaAesUtils
import com.evvemex.sdk.pays.model.CardDisplayModel
import com.evvemex.stub.StubServerRule
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.security.SecureRandom

@RunWith(RobolectricTestRunner::class)
class PaysCryptoTest {
    @get:Rule
    val stub = StubServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Reads a key file that sits beside the stub classes; the !! fails the test at once if it is
     * missing.
     */
    private fun serverKeyText(name: String) = javaClass.getResource("/com/evvemex/stub/$name")!!.readText()

    /** The SDK as AppModule builds it, with other keys. */
    private fun sdkWith(pinKey: String, hmacKey: String) = PaysSdk.Builder(app)
        .setSubscriptionKey("wallet-android")
        .setPinPrivateKey(pinKey)
        .setCredentials(app.getString(R.string.pays_dip_application_key), hmacKey)
        .build()

    @Test
    fun keysWrappedUnderEachCertificateOpenWithTheServersKey() {
        // Each certificate is paired with the private key file the server holds for it.
        for ((certificate, key) in listOf(ResourceIds.pinCertFirst to "pays-pin-first.key", ResourceIds.pinCertSecond to "pays-pin-second.key")) {
            val aesKey = RsaAesUtils.randomBytes(SecureRandom(), 128)
            val publicKey = RsaAesUtils.loadCertificate(app.resources, certificate).publicKey

            val wrapped = RsaAesUtils.encryptOaep(publicKey, aesKey)

            // "SHA256" names the OAEP digest on the decrypt side; it must match what encryptOaep
            // uses, or the round trip fails.
            assertArrayEquals(aesKey, RsaAesUtils.decryptOaep("SHA256", RsaAesUtils.parsePrivateKey(serverKeyText(key)), wrapped))
        }
    }

    @Test
    fun pinRevealedUnderAnotherKeyEndsInTheErrorStep() {
        val sdk = sdkWith(serverKeyText("pays-pin-first.key"), app.getString(R.string.pays_dip_hmac_key))
        sdk.login()
        // test() subscribes so the flow starts; the result itself is not checked here.
        sdk.launchPinChange(card("EA1002"), host, null).test()
        val pin = host.started(PinActivity::class.java).get()

        pin.requestCode()
        pin.enter(R.id.edit_text_code, stub.server.lastSms(USER).filter { it.isDigit() })
        pin.next()
        // Waits until the title switches to the error title, which happens once the PIN reveal
        // fails.
        await { pin.text(R.id.text_view_title) == pin.getString(R.string.pin_error_title) }

        assertEquals(pin.getString(R.string.pin_error_message), pin.text(R.id.text_view_message))
    }

    @Test
    fun cardDetailsUnderAnotherHmacKeyShowTheError() {
        val sdk = sdkWith(app.getString(R.string.pays_pin_private_key), "another key")
        sdk.login()
        sdk.showCardDetails(card("EA1001"), host, CardDisplayModel.Builder().build(), null)
        val dip = host.started(DipActivity::class.java).get()
        val error = dip.findViewById<TextView>(R.id.error_text)

        await { error.visibility == View.VISIBLE }

        assertEquals(dip.getString(R.string.error_loading_card), error.text.toString())
        // The card number field stays empty because nothing was decrypted.
        assertEquals("", dip.text(R.id.front_card_number))
    }
}
