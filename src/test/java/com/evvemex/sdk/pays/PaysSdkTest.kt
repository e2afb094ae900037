/*
 * Calls the pays SDK built by AppModule against the stub server and checks what the server returns
 * and records. It covers the account summary and details, device registration, transaction paging,
 * address update, activation, status changes and the login requirement. card(...) and USER are
 * shared test helpers. get, run and apiError wait for a value, a completion or the API error.
 */
package com.evvemex.sdk.pays

import app.di2.AppModule
import com.evvemex.sdk.pays.entity.CardRegistrationDetails
import com.evvemex.sdk.pays.exception.EmlPayException
import com.evvemex.sdk.pays.model.TokenRequestModel
import com.evvemex.stub.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class PaysSdkTest {
    @get:Rule
    val stub = StubServerRule()

    private val sdk = AppModule.providePaysSdk(RuntimeEnvironment.getApplication())

    /**
     * 86,400,000 ms per day, as a Long so the product does not overflow Int past 24 days; -180
     * days gives -15,552,000,000 ms.
     */
    private fun daysFromNow(days: Int) = Date(System.currentTimeMillis() + days * 86_400_000L)

    @Test
    fun statusAndBalanceComeFromTheServer() {
        sdk.login()

        val summary = get(sdk.fetchAccountSummary(card("EA1001")))

        assertEquals(2, summary.status)
        // Doubles are compared within 0.001.
        assertEquals(153.16, summary.balance.amount, 0.001)
        assertEquals("AUD", summary.balance.code)
        // The summary number keeps the first six and last four digits, with the middle masked.
        assertEquals("462239XXXXXX1001", summary.cardNumber)
        assertEquals("2029-08", summary.plasticExpirationDate)
    }

    @Test
    fun theDeviceIdIsTheOneRegisteredAtLogin() {
        sdk.login()

        // Login registers exactly one device, and it is the SDK's own deviceId.
        assertEquals(listOf(sdk.deviceId), stub.server.pays.devicesOf(USER))
    }

    @Test
    fun errorsAndTokenRequestsCompareByEveryField() {
        // Two exception types with the same message are unequal, and token requests that differ
        // only in their second field are unequal.
        assertNotEquals(EmlPayException.createType1("Declined"), EmlPayException.createType2("Declined"))
        assertNotEquals(TokenRequestModel("google", null, "T1", "true"), TokenRequestModel("google", "D1", "T1", "true"))
    }

    @Test
    fun accountDetailsCarryTheCardholder() {
        sdk.login()

        val details = get(sdk.fetchAccountDetails(card("EA1001"), true, true))

        assertEquals("12 Wharf Street", details.client.address.line1)
        assertEquals("1990-04-12", details.client.dateOfBirth)
        assertEquals(true, details.account.is3DSEnrolled)
        assertTrue(details.account.lastTransactionDate > details.account.firstTransactionDate)
    }

    @Test
    fun transactionsComeInPagesWithinTheDates() {
        sdk.login()
        val account = card("EA1001")

        // The app passes the later date first.
        val first = get(sdk.fetchTransactions(account, 0, 20, daysFromNow(1), daysFromNow(-180), false))
        val second = get(sdk.fetchTransactions(account, 20, 20, daysFromNow(-180), daysFromNow(1), false))
        val recent = get(sdk.fetchTransactions(account, 0, 20, daysFromNow(-10), daysFromNow(1), false))

        assertEquals(listOf(20, 24), listOf(first.resultCount, first.totalCount))
        assertEquals("Harbourside Coffee", first.transactions[0].description)
        // Transactions come newest first, so the first of the page is later than the twentieth.
        assertTrue(first.transactions[0].date.after(first.transactions[19].date))
        // The oldest transaction, T1001, ends the last page.
        assertEquals(listOf("T1001"), second.transactions.takeLast(1).map { it.id })
        assertEquals(4, second.resultCount)
        // Only 7 transactions fall in the last ten days.
        assertEquals(7, recent.totalCount)
    }

    @Test
    fun addressUpdateIsStored() {
        sdk.login()
        val account = card("EA3001")
        // Only the address fields are set; every other field is null.
        val update = object : CardRegistrationDetails {
            override fun getFirstName(): String? = null
            override fun getLastName(): String? = null
            override fun getEmail(): String? = null
            override fun getLine1() = "8 Quay Lane"
            override fun getLine2(): String? = null
            override fun getCity() = "Sydney"
            override fun getState() = "NSW"
            override fun getPostCode() = "2000"
            override fun getCountry() = "AU"
            override fun getDateOfBirth(): String? = null
            override fun getMobile(): String? = null
        }

        val details = get(sdk.updateCardRegistration(update, account))

        assertEquals("8 Quay Lane", details.client.address.line1)
        // After the address update, the summary no longer asks for address registration.
        assertFalse(get(sdk.fetchAccountSummary(account)).isAddressRegistrationRequired)
    }

    @Test
    fun activationNeedsTheRightCode() {
        sdk.login()
        val account = card("EA3001")

        // A wrong code fails with the server's description and does not block the correct code
        // that follows.
        val error = apiError(sdk.activateCard(account, "000000").test())
        run(sdk.activateCard(account, "482917KDX"))

        assertEquals("The activation code is not valid.", error.description)
        // After activation the card's status is 2, the same as the active card in the first test.
        assertEquals(2, get(sdk.fetchAccountSummary(account)).status)
    }

    @Test
    fun lockAndLostStolenChangeTheStatus() {
        sdk.login()

        // The stored status is not always the argument: 3 gives 43, while 31 gives 31.
        run(sdk.deactivateCard(card("EA1001"), 3))
        run(sdk.deactivateCard(card("EA1002"), 31))

        assertEquals(43, get(sdk.fetchAccountSummary(card("EA1001"))).status)
        assertEquals(31, get(sdk.fetchAccountSummary(card("EA1002"))).status)
    }

    @Test
    fun callsNeedALoginAndAKnownCard() {
        // Before login, and again after logout, calls are rejected as unauthorized; in between, an
        // unknown card gives 404.
        assertTrue(apiError(sdk.fetchAccountSummary(card("EA1001")).test()).isUnauthorized)

        sdk.login()
        assertEquals(404, apiError(sdk.fetchAccountSummary(card("999")).test()).statusCode)

        run(sdk.logout())
        assertTrue(apiError(sdk.fetchAccountSummary(card("EA1001")).test()).isUnauthorized)
    }
}
