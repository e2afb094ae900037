/*
 * Tracks the wallet status of the current card for each provider and starts add-card and
 * resolution flows through the pays SDK. Each provider gets a status LiveData, created on first
 * use, and at most one status job. updateProvider and resolveProvider both replace that job and
 * feed results to handleProviderStatus or handleProviderError. onResume refreshes every provider
 * that has a status entry, and onDestroy disposes and clears all jobs. Status 3 also records in
 * preferences that the current card was added.
 */
package com.evvemex.app.viewmodel

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.navigation.NavigationManager
import com.evvemex.app.R
import com.evvemex.sdk.giftcard.GiftCardClient
import com.evvemex.sdk.pays.PaysSdk
import com.evvemex.sdk.pays.exception.EmlPayException
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class WalletViewModel @Inject constructor(
        context: Context,
        giftSdk: GiftCardClient,
        paysSdk: PaysSdk,
        navigationManager: NavigationManager,
        prefs: SharedPreferences) : BaseViewModel<Int>(giftSdk, paysSdk, navigationManager, prefs), DefaultLifecycleObserver {

    /**
     * Read once when the view model is built, and passed as the card's name when adding it to a
     * wallet.
     */
    private val displayName = context.getString(R.string.cardDisplayName)
    /**
     * A key appears the first time a provider's status LiveData is requested, and these keys
     * decide which providers onResume refreshes.
     */
    private var providerStatuses = mutableMapOf<Int, MutableLiveData<Int>>()
    /**
     * Holds at most one job per provider. A new request disposes the previous job before
     * replacing it.
     */
    private var providerJobs = mutableMapOf<Int, Disposable>()
    /**
     * Follows the same one-job-per-provider rule as providerJobs, but for add requests. Completion
     * is ignored and only errors are handled.
     */
    private var addCardJobs = mutableMapOf<Int, Disposable>()

    private fun handleProviderError(provider: Int, error: Throwable) {
        // Status becomes -1 for an EmlPayException that has a code or is fatal, and 1 for any
        // other error. For example, an IllegalStateException gives 1.
        getProviderStatusLiveData(provider).value =
                if (error is EmlPayException && (error.hasCode() || error.isFatal()))
                    -1
                else 1
        onError(error)
    }

    private fun handleProviderStatus(provider: Int, status: Int) =
            getProviderStatusLiveData(provider).let { liveData ->
                liveData.value = status
                // 3: the card is now in the wallet, remember it for the current card
                if (status == 3) {
                    // The key is built by addedToWalletKey from the current card id, which is null
                    // when there is no current card.
                    prefs.edit()
                            .putBoolean(addedToWalletKey(currentCard?.id), true)
                            .apply()
                }
            }

    /**
     * Creates and stores the LiveData on first use. Even observing through observeProviderStatus
     * therefore registers the provider for onResume.
     */
    private fun getProviderStatusLiveData(provider: Int) =
            providerStatuses[provider]
                    ?: MutableLiveData<Int>().also { providerStatuses[provider] = it }

    fun observeProviderStatus(provider: Int): LiveData<Int> =
            getProviderStatusLiveData(provider)

    /**
     * Unlike observeProviderStatus, this never creates an entry, so it returns null for a provider
     * not seen before.
     */
    fun getProviderStatusValue(provider: Int): Int? =
            providerStatuses[provider]?.value

    private fun updateProvider(provider: Int) {
        currentCard
                ?.also {
                    // Disposing first stops an older status or resolution stream from writing over
                    // the new one.
                    providerJobs[provider]?.dispose()
                    providerJobs[provider] =
                            paysSdk
                                    .observeWalletStatus(it, provider)
                                    .subscribe(
                                            { status ->
                                                handleProviderStatus(provider, status)
                                            },
                                            { error ->
                                                handleProviderError(provider, error)
                                            }
                                    )
                }
    }

    fun addCardToWallet(provider: Int) {
        currentCard
                ?.also { card ->
                    addCardJobs[provider]?.dispose()
                    addCardJobs[provider] =
                            paysSdk
                                    .addCardToWallet(card, provider, displayName)
                                    .subscribe({}, { onError(it) })
                }
    }

    fun resolveProvider(provider: Int, resolution: Int) {
        currentCard
                ?.also {
                    // This shares providerJobs with updateProvider, so a resolution replaces any
                    // status observation running for the provider. A later onResume replaces it
                    // again.
                    providerJobs[provider]?.dispose()
                    providerJobs[provider] =
                            paysSdk
                                    .observeWalletAction(it, provider, resolution)
                                    .subscribe(
                                            { newStatus ->
                                                handleProviderStatus(provider, newStatus)
                                            },
                                            { error ->
                                                handleProviderError(provider, error)
                                            }
                                    )
                }
    }

    /**
     * Nothing is refreshed when there is no current card, because updateProvider does nothing
     * then.
     */
    override fun onResume(owner: LifecycleOwner) =
            providerStatuses
                    .keys
                    .forEach(this::updateProvider)

    /**
     * The maps are cleared after every job is disposed, so later requests start new jobs.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        // Only the jobs are dropped. The status LiveData in providerStatuses are kept along with
        // their last values.
        providerJobs.values.forEach(Disposable::dispose)
        addCardJobs.values.forEach(Disposable::dispose)
        providerJobs.clear()
        addCardJobs.clear()
    }

    companion object
}
