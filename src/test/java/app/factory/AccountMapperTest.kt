/*
 * Maps account details parsed from JSON into the card status shown to the user, with an Australian
 * English locale. It checks the masking of the card number, the expiry and balance formats, the
 * status text, and the flags that enable locking, wallets and 3DS. A third test checks that a
 * transaction date keeps its instant while the default time zone is elsewhere.
 */
package app.factory

import com.evvemex.sdk.pays.model.AccountDetailsModel
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.Instant
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class AccountMapperTest {
    private val mapper = AccountMapper(RuntimeEnvironment.getApplication(), listOf(Locale("en", "AU")), OffsetDateTimeMapper())

    /**
     * dates is spliced into the account object as it is, so it must start with a comma; status and
     * line1 set the card's state and the client's address.
     */
    private fun account(status: Int, addressRequired: Boolean, line1: String, dates: String = "") = Gson().fromJson(
        """{"account": {"externalAccountId": "EA1001", "status": $status, "cardNumber": "4622XXXXXXXX1001",
            "plasticExpirationDate": "2029-08", "balance": {"amount": 153.16, "currencyCode": "AUD"},
            "addressRegistrationRequired": $addressRequired, "isLockCardEnabled": true, "is3DSEnabled": true$dates},
            "client": {"address": {"line1": "$line1"}}}""",
        AccountDetailsModel::class.java
    )

    @Test
    fun anActiveCardCanBeLockedAndAddedToAWallet() {
        val status = mapper.map(account(2, true, "12 Wharf Street"))

        assertEquals("4622 •••• •••• 1001", status.cardNumber)
        assertEquals("Exp 8/29", status.expiry)
        assertEquals("$153.16", status.balance)
        assertEquals("Active", status.statusText)
        // The JSON says addressRegistrationRequired is true, yet the flag is expected false here
        // and true in the next test, where line1 is empty.
        assertFalse(status.isRequireActivation || status.isRequireSupport || status.isAddressRegistrationRequired)
        assertTrue(status.isLockCardEnabled && status.isAddToWalletEnabled)
        assertTrue(status.isRequires3DS)
    }

    @Test
    fun aLostCardNeedsActivationAndAMissingAddressBlocksLocking() {
        val status = mapper.map(account(31, true, ""))

        assertEquals("Lost or stolen", status.statusText)
        assertTrue(status.isLostStolen && status.isRequireActivation && status.isAddressRegistrationRequired)
        assertFalse(status.isLockCardEnabled || status.isAddToWalletEnabled)
    }

    @Test
    fun transactionDatesKeepTheServersOffsetInAnotherZone() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            val status = mapper.map(account(2, true, "12 Wharf Street", ", \"firstTransactionDate\": \"2024-05-01T09:30:00+10:00\""))

            // 09:30 at +10:00 is 23:30 UTC on the day before; comparing instants shows that the
            // New York default zone does not shift it.
            assertEquals(Instant.parse("2024-04-30T23:30:00Z"), status.firstTransactionDate!!.toInstant())
        } finally {
            // The default time zone is global to the JVM, so it is put back even when the
            // assertion fails.
            TimeZone.setDefault(zone)
        }
    }
}
