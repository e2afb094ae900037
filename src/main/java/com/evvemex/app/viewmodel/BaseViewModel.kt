/*
 * Shared base for screen view models that publishes screen state and errors as single-shot events
 * and keeps the selected card both in SharedPreferences and in an in-memory cache. Subclasses push
 * state with setState and send failures to onError, which also starts logout when the API reports
 * an unauthorized error. saveCurrentCard writes every card field to prefs and updates the cache.
 * currentCard rebuilds the cache from prefs whenever the stored id differs from the cached one.
 * Subscriptions go into disposables, which are disposed in onCleared.
 */
package com.evvemex.app.viewmodel

import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.card.model.CardModel
import app.navigation.NavigationManager
import app.paging.SingleLiveEvent
import com.evvemex.sdk.common.exception.EmlApiException
import com.evvemex.sdk.giftcard.GiftCardClient
import com.evvemex.sdk.pays.PaysSdk
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable

/**
 * Base for screens that publish STATE; it owns the SDK clients, navigation, prefs and every
 * subscription a subclass adds to disposables.
 */
abstract class BaseViewModel<STATE>(
    protected val giftSdk: GiftCardClient,
    protected val paysSdk: PaysSdk,
    protected val navigationManager: NavigationManager,
    protected val prefs: SharedPreferences
) : ViewModel() {

    val stateSubject: SingleLiveEvent<STATE> = SingleLiveEvent()
    private val errorSubject: SingleLiveEvent<Throwable> = SingleLiveEvent()
    val disposables = CompositeDisposable()
    /**
     * Subclasses may override this to expose another event source; by default it is stateSubject.
     */
    open val state: SingleLiveEvent<STATE> get() = stateSubject
    /**
     * Exposed as read-only LiveData, so errors can only be posted through onError.
     */
    val errors: LiveData<Throwable> get() = errorSubject

    open fun logout() {
        // The gift-card SDK keeps its last token after logout, so getLogoutCompletable() would
        // register the device again; the pays session is closed directly instead.
        val logout = Completable.fromAction { giftSdk.logout() }
            .andThen(Completable.defer { paysSdk.logout() })
            .subscribe({ navigateToReset() }, ::onError)
        disposables.add(logout)
    }

    private fun navigateToReset() {
        navigationManager.navigate("gmecProd://deep-link/reset")
    }

    /**
     * An unauthorized error starts logout asynchronously, but the error is still published and
     * logged.
     */
    protected open fun onError(error: Throwable) {
        if (error is EmlApiException && error.isUnauthorized) {
            logout()
        }
        errorSubject.value = error
        Log.e("WALLET_APP", "${this::class.simpleName} onError", error)
    }

    protected open fun onCardSelected(card: CardModel) {

    }

    /**
     * The cache is rebuilt only when the stored id differs from the cached card's id. For example,
     * prefs id "A" with cached id "B" builds a new CardModel from prefs. If the id key is absent,
     * the cached value is returned unchanged.
     */
    val currentCard: CardModel? get() {
        if (prefs.contains("currentExternalAccountId")) {
            if (cachedCard?.id != prefs.getString("currentExternalAccountId", "")) {
                val id = prefs.getString("currentExternalAccountId", "")!!
                val cid = prefs.getString("currentCompanyId", "")!!
                val mcid = prefs.getString("currentMDESConfigId", null)
                val processor = prefs.getString("currentProcessor", "au")!!
                val imageURL = prefs.getString("currentImageURL", null)
                val fontColor = prefs.getString("currentCardTextFontColor", "")!!
                cachedCard = CardModel(id, cid, mcid, processor, imageURL, fontColor)
            }
        }
        return cachedCard
    }

    /**
     * Passing null to putString removes the key, so saving null makes currentCard skip prefs and
     * return the null cache. onCardSelected fires only for a non-null card that is not equal to
     * the cached one.
     */
    protected fun saveCurrentCard(value: CardModel?) {
        prefs.edit().apply {
            putString("currentExternalAccountId", value?.id)
            putString("currentCompanyId", value?.cid)
            putString("currentMDESConfigId", value?.mcid)
            putString("currentProcessor", value?.getProcessor())
            putString("currentImageURL", value?.imageUrl)
            putString("currentCardTextFontColor", value?.cardTextFontColor)
        }.apply()
        val changed = cachedCard != value
        cachedCard = value
        if (value != null && changed) onCardSelected(value)
    }

    private var cachedCard: CardModel? = null

    protected fun setState(state: STATE) {
        stateSubject.value = state
    }

    /**
     * A null id yields the key "addedToWallet-null".
     */
    fun addedToWalletKey(id: String?) = "addedToWallet-$id"

    /**
     * If the gift SDK still has a token, the device is registered with it; otherwise the pays
     * session is closed.
     */
    protected fun getLogoutCompletable(): Completable {
        return giftSdk.getAuthToken()?.let { authToken ->
            paysSdk.registerDevice(authToken)
        } ?: paysSdk.logout()
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing cancels any pending logout chain, so its navigation to reset never happens.
        disposables.dispose()
    }

    companion object
}
