/*
 * Activates the current card through PaysSdk and reports the outcome as state plus an analytics
 * event. activate returns at once without currentCard. Otherwise it sets state 2 while the call
 * runs and keeps the subscription in disposables. Success sets state 1 and logs
 * activation_success, while failure goes to onError and logs activation_failure.
 */
package app.viewmodel

import app.analytics.Analytics
import android.content.SharedPreferences
import app.navigation.NavigationManager
import com.evvemex.app.viewmodel.BaseViewModel
import com.evvemex.sdk.giftcard.GiftCardClient
import com.evvemex.sdk.pays.PaysSdk
import javax.inject.Inject

class GiftActivationViewModel @Inject constructor(
    giftSdk: GiftCardClient,
    paysSdk: PaysSdk,
    navigationManager: NavigationManager,
    prefs: SharedPreferences,
    private val analytics: Analytics,
) : BaseViewModel<Int>(giftSdk, paysSdk, navigationManager, prefs) {

    fun activate(activationCode: String) {
        val card = currentCard ?: return
        setState(2)
        disposables.add(
            paysSdk.activateCard(card, activationCode)
                .subscribe(this::onActivateSuccess, this::onActivateError)
        )
    }

    private fun onActivateSuccess() {
        setState(1)
        analytics.logEvent("activation_success")
    }

    private fun onActivateError(error: Throwable) {
        onError(error)
        analytics.logEvent("activation_failure")
    }
}
