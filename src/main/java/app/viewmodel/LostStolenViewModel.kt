/*
 * Deactivates the current card through PaysSdk with the fixed argument 31 and records the result.
 * Without currentCard, deactivate returns at once. Otherwise it sets state 2, and the subscription
 * is kept in disposables. Success sets state 1 and logs lost_stolen_success, while failure goes to
 * onError and logs lost_stolen_failure.
 */
package app.viewmodel

import app.analytics.Analytics
import android.content.SharedPreferences
import app.factory.AccountMapper
import app.navigation.NavigationManager
import com.evvemex.app.viewmodel.AccountDetailsViewModel
import com.evvemex.sdk.giftcard.GiftCardClient
import com.evvemex.sdk.pays.PaysSdk
import javax.inject.Inject

class LostStolenViewModel @Inject constructor(
    giftSdk: GiftCardClient,
    paysSdk: PaysSdk,
    navigationManager: NavigationManager,
    prefs: SharedPreferences,
    statusMapper: AccountMapper,
    private val analytics: Analytics,
) : AccountDetailsViewModel(giftSdk, paysSdk, navigationManager, prefs, statusMapper) {

    fun deactivate() {
        val card = currentCard ?: return
        setState(2)
        disposables.add(
            paysSdk.deactivateCard(card, 31)
                .subscribe(this::onDeactivateSuccess, this::onDeactivateError)
        )
    }

    private fun onDeactivateError(error: Throwable) {
        onError(error)
        analytics.logEvent("lost_stolen_failure")
    }

    private fun onDeactivateSuccess() {
        setState(1)
        analytics.logEvent("lost_stolen_success")
    }

}
