/*
 * Sends a phone enrollment request for the current card's external account through the gift card
 * client. On success it posts Unit to completed, and on failure the error goes to the inherited
 * onError.
 */
package com.evvemex.app.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import app.navigation.NavigationManager
import com.evvemex.sdk.giftcard.GiftCardClient
import com.evvemex.sdk.pays.PaysSdk
import javax.inject.Inject

class Enroll3dsViewModel @Inject constructor(
        giftSdk: GiftCardClient,
        paysSdk: PaysSdk,
        navigationManager: NavigationManager,
        prefs: SharedPreferences) : BaseViewModel<Int>(giftSdk, paysSdk, navigationManager, prefs), LifecycleObserver {

    private fun emitCompleted() {
        // postValue can be called from any thread, and the subscription here does not pick a
        // thread.
        completed.postValue(Unit)
    }

    var completed = MutableLiveData<Unit>()
        private set

    fun enrollPhone(phoneNumber: String, isEnrolled: Boolean) {
        // With no current card no request is made, so completed never fires.
        currentCard
                ?.let { card ->
                    disposables.add(giftSdk.enroll3DS(card.externalAccountId, phoneNumber, isEnrolled)
                            .subscribe(::emitCompleted, ::onError))
                }
    }
}
