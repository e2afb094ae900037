/*
 * Drives the gift card client built by AppModule against the stub server. It checks both the
 * client's state (login, token, cards) and what the server recorded. newClient() builds a second
 * client that reads whatever session the first stored, so it acts as an app restart. Tests use it
 * to see what was persisted or cleared. get and run wait for a call's value or completion, and
 * apiError returns the API error a call ended in.
 */
package com.evvemex.sdk.giftcard

import app.di2.AppModule
import com.evvemex.sdk.giftcard.entity.ClaimEntity
import com.evvemex.sdk.giftcard.entity.LoginEntity
import com.evvemex.sdk.giftcard.entity.PolicyGroupsEntity
import com.evvemex.sdk.giftcard.model.AuthType
import com.evvemex.sdk.giftcard.model.ProgramPolicyType
import com.evvemex.sdk.pays.apiError
import com.evvemex.sdk.pays.get
import com.evvemex.sdk.pays.run
import com.evvemex.stub.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GiftCardClientTest {
    @get:Rule
    val stub = StubServerRule()

    private val client = newClient()

    private fun newClient() = AppModule.provideGiftCardClient(RuntimeEnvironment.getApplication())

    /**
     * The last argument true stores the session; the restart check in the first test depends on
     * it.
     */
    private fun login(): LoginEntity = get(client.login(AVA, AVA_PASSWORD, true))

    @Test
    fun loginStoresTheSessionForTheNextClient() {
        login()

        assertTrue(client.isLoggedIn)
        // The phone-login user owns two cards, in this order.
        assertEquals(listOf("EA1001", "EA1002"), client.cards.map { it.externalAccountId })
        val restarted = newClient()
        assertTrue(restarted.isLoggedIn)
        assertEquals(client.authToken, restarted.authToken)
        assertEquals(AVA, stub.server.giftCard.userForToken(restarted.authToken))
        // The restarted client restores card details as well as the token; the second card belongs
        // to program 102.
        assertEquals(102, restarted.cards[1].programId)
    }

    @Test
    fun wrongPasswordFailsWithTheServersError() {
        val error = apiError(client.login(AVA, "wrong", true).test())

        assertEquals(400, error.statusCode)
        assertEquals("INVALID_CREDENTIALS", error.code)
        // A failed login leaves the client logged out.
        assertFalse(client.isLoggedIn)
    }

    @Test
    fun dualAuthLoginTakesTheTextedCode() {
        // The email user needs a second factor, so this first call only reports dual auth and logs
        // nobody in.
        val first = get(client.login(BEN, "Harbour#77", false))
        assertTrue(first.isDualAuth)
        assertFalse(client.isLoggedIn)

        // The code goes to the user's phone number, not the login name. Keeping only digits strips
        // the message wording.
        val code = stub.server.lastSms("+15550100200").filter { it.isDigit() }
        get(client.loginWithCode(BEN, code, false))

        assertTrue(client.isLoggedIn)
        // With false, the session lives only in this client and a restarted one is logged out.
        assertFalse(newClient().isLoggedIn)
    }

    @Test
    fun refreshReplacesTheToken() {
        login()
        val old = client.authToken

        get(client.refreshSession(AVA))

        assertNotEquals(old, client.authToken)
        assertEquals(AVA, stub.server.giftCard.userForToken(client.authToken))
        // After a refresh the old token maps to no user at all.
        assertNull(stub.server.giftCard.userForToken(old))
    }

    @Test
    fun logoutClearsTheSession() {
        login()

        client.logout()

        assertFalse(client.isLoggedIn)
        assertTrue(client.cards.isEmpty())
        assertFalse(newClient().isLoggedIn)
        // Once logged out, the server answers 401 because no token is sent.
        assertEquals(401, apiError(client.getProgramPolicies(null).test()).statusCode)
    }

    @Test
    fun unauthorisedReplyClearsTheSession() {
        login()
        get(newClient().refreshSession(AVA))

        assertEquals(401, apiError(client.getProgramPolicies("EA1001").test()).statusCode)
        assertFalse(client.isLoggedIn)
    }

    @Test
    fun programDetailsComeFromTheServer() {
        val details = get(client.getProgramDetails(102))

        assertEquals("Harbour Rewards Card", details.name)
        assertEquals("#1B1B1B", details.cardTextFontColor)
        // Unknown program 999 fails with the server's PROGRAM_NOT_FOUND code.
        assertEquals("PROGRAM_NOT_FOUND", apiError(client.getProgramDetails(999).test()).code)
    }

    @Test
    fun acceptingPoliciesChangesTheirState() {
        login()
        // Counts the privacy policies not yet accepted.
        fun pending(groups: PolicyGroupsEntity) = groups.programPrivacyPolicies.count { !it.accepted }
        assertEquals(1, pending(get(client.getProgramPolicies("EA1002"))))

        // Program 102 is the program behind EA1002, so accepting ALL for it clears EA1002's
        // pending policy.
        run(client.acceptProgramPolicy(ProgramPolicyType.ALL, listOf(102)))

        assertEquals(0, pending(get(client.getProgramPolicies("EA1002"))))
    }

    @Test
    fun supportLinksAndConfigComeFromTheServer() {
        val links = get(client.getSupportLinks("EA1001")).supportLinks

        assertEquals(listOf("phone", "email", "web"), links.map { it.type })
        val config = get(client.config)
        assertEquals(AuthType.PHONE, config.authType)
        // The card art base URL is built from the stub's own URL, so it follows whatever port the
        // server got.
        assertEquals(stub.server.url() + "/art/", config.cardArtBaseUrl)
    }

    @Test
    fun claimAddsTheCardToTheUser() {
        // No login comes first; afterwards the client's card list holds three cards.
        val claim: ClaimEntity = get(client.claimCard(AVA, "ACT48217730", AVA_PASSWORD))

        assertEquals("EA3001", claim.currentId)
        assertEquals(3, client.cards.size)
        assertEquals(listOf("EA1001", "EA1002", "EA3001"), stub.server.giftCard.cardsOf(AVA))
    }

    @Test
    fun resetPasswordTakesTheTextedCode() {
        // An empty code and password make the server text a code and report that one is required.
        assertTrue(get(client.resetPassword(AVA, "", "")).isCodeRequired)
        val code = stub.server.lastSms(AVA).filter { it.isDigit() }

        get(client.resetPassword(AVA, code, "New#Pass1"))

        // A successful reset logs the client in, and the next line proves the new password works
        // for a fresh login.
        assertTrue(client.isLoggedIn)
        get(newClient().login(AVA, "New#Pass1", false))
    }

    @Test
    fun enrolmentRecordsThePhone() {
        login()

        run(client.enroll3DS("EA1002", "+61400999888", false))

        assertEquals("+61400999888", stub.server.giftCard.card("EA1002").threeDsPhone)
        // Enrolling the same card again fails with 409.
        assertEquals(409, apiError(client.enroll3DS("EA1002", "+61400999888", false).test()).statusCode)
    }

    private companion object {
        const val AVA = "+61400111222"
        const val AVA_PASSWORD = "Wallet#2024"
        const val BEN = "ben.ortiz@example.com"
    }
}
