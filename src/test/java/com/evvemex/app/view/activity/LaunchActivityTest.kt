/*
 * Checks where a full launch lands. A logged-out start shows login, and a redeem link opens
 * ClaimFragment with the link's code. Back from a claim screen with nothing beneath it goes home
 * for a logged-in user. A create link still launches when the stored session can no longer be
 * refreshed. Each test starts through AppLaunch.launch and inspects the fragment in the container
 * or the MainActivity intent.
 */
package com.evvemex.app.view.activity

import android.content.Intent
import android.net.Uri
import app.di2.AppModule
import app.ui.AppDriver
import app.ui.ClaimFragment
import app.ui.HomeFragment
import app.ui.LoginFragment
import com.evvemex.app.AppLaunch.idle
import com.evvemex.app.AppLaunch.launch
import com.evvemex.app.AppLaunch.screen
import com.evvemex.sdk.pays.get
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {
    @get:Rule
    val stub = AppDriver.AppRule()

    /**
     * The query value code=X is what ClaimFragment must receive as its "code" argument.
     */
    private fun redeemLink() = Intent(Intent.ACTION_VIEW, Uri.parse("https://wallet.app.link/redeem?code=X"))

    @Test
    fun loggedOutLaunchShowsLogin() {
        assertTrue(launch(Intent(Intent.ACTION_MAIN)).screen() is LoginFragment)
    }

    @Test
    fun redeemLinkShowsClaimWithItsCode() {
        val screen = launch(redeemLink()).screen() as ClaimFragment

        assertEquals("X", screen.requireArguments().getString("code"))
    }

    @Test
    fun backOnEmptyStackFromScreenThatCannotGoBackGoesHome() {
        // The last argument true stores the session, so the client the app builds at launch
        // already sees a logged-in user.
        val login = AppModule.provideGiftCardClient(RuntimeEnvironment.getApplication())
            .login("+61400111222", "Wallet#2024", true).test()
        // Idles until the login ends, with no upper bound on the wait.
        while (!login.awaitTerminalEvent(10, TimeUnit.MILLISECONDS)) idle()
        login.assertComplete()
        val main = launch(redeemLink())
        assertTrue(main.screen() is ClaimFragment)

        // ClaimFragment is the only screen here, so there is no back stack entry to pop.
        main.onBackPressed()
        idle()

        assertTrue(main.screen() is HomeFragment)
    }

    @Test
    fun createLinkWhoseSessionCannotBeRefreshedStillLaunches() {
        get(AppDriver.client().login("+61400111222", "Wallet#2024", true))
        // After revoking, the stored session cannot be refreshed when launch tries.
        stub.server.giftCard.revokeTokens()

        val main = launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://wallet.app.link/create")))

        // MainActivity's intent data shows the create link was routed to the home deep link.
        assertEquals("gmecProd://deep-link/home", main.intent.data.toString())
    }
}
