/*
 * Checks that hiding cards stops at the last visible one. The user first logs in through the real
 * client against the stub server. VisibleCardsUseCase, GetHiddenEaidsUseCase and
 * ShowHideCardUseCase are then wired over one CardVisibilityStore, so each reads the hidden state
 * the others write. Trampoline schedulers run every step on the calling thread. With two cards,
 * hiding the first completes, and hiding the second fails with MinimumCardsException without
 * recording it.
 */
package com.evvemex.app.domain.usecase

import android.os.Looper
import app.cards.CardVisibilityStore
import app.di2.AppModule
import app.giftcards.visibility.GetHiddenEaidsUseCase
import app.giftcards.visibility.ShowHideCardParam
import app.giftcards.visibility.VisibleCardsUseCase
import app.settings.getAppSettings
import com.evvemex.stub.StubServerRule
import io.reactivex.observers.TestObserver
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ShowHideCardUseCaseTest {
    @get:Rule
    val stub = StubServerRule()

    /**
     * Idles the main looper and waits 10 ms, up to 1000 rounds or about ten seconds. The observer
     * is returned even without a terminal event, so the caller's assertion reports what happened.
     */
    private fun <T> settle(observer: TestObserver<T>): TestObserver<T> {
        for (i in 0 until 1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (observer.awaitTerminalEvent(10, TimeUnit.MILLISECONDS)) break
        }
        return observer
    }

    @Test
    fun theLastVisibleCardCannotBeHidden() {
        val app = RuntimeEnvironment.getApplication()
        val client = AppModule.provideGiftCardClient(app)
        settle(client.login("+61400111222", "Wallet#2024", false).test()).assertNoErrors()
        val store = CardVisibilityStore(app.getAppSettings())
        // The same trampoline serves as both schedulers, so execute results are ready by the time
        // test() returns apart from main-looper work.
        val scheduler = Schedulers.trampoline()
        val visibleCards = VisibleCardsUseCase(scheduler, scheduler, client, GetHiddenEaidsUseCase(scheduler, scheduler, store))
        val useCase = ShowHideCardUseCase(scheduler, scheduler, store, visibleCards)

        settle(useCase.execute(ShowHideCardParam("EA1001", true)).test()).assertComplete()
        settle(useCase.execute(ShowHideCardParam("EA1002", true)).test())
            .assertError(ShowHideCardUseCase.MinimumCardsException::class.java)

        // The store holds only EA1001, because the rejected second call left it untouched.
        assertEquals(listOf("EA1001"), store.getHiddenCards().blockingFirst())
        // The one card left visible is EA1002.
        assertEquals(listOf("EA1002"), visibleCards().blockingFirst().map { it.externalAccountId })
    }
}
