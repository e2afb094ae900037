package com.evvemex.app.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evvemex.sdk.giftcard.GiftCardClient
import com.evvemex.sdk.pays.PaysSdk
import com.evvemex.sdk.pays.entity.AccountDetailsEntity
import app.factory.AccountMapper
import app.card.model.StatusModel
import app.navigation.NavigationManager
import javax.inject.Inject

/**
 * Open so the class can be subclassed; the constructor takes its dependencies by injection.
 */
open class AccountDetailsViewModel @Inject constructor(
    giftSdk: GiftCardClient,
    paysSdk: PaysSdk,
    navigationManager: NavigationManager,
    prefs: SharedPreferences,
    private val statusMapper: AccountMapper
) : BaseViewModel<Int>(giftSdk, paysSdk, navigationManager, prefs) {

    private val detailsLiveData: MutableLiveData<AccountDetailsEntity?> = MutableLiveData()
    fun getDetailsLiveData(): MutableLiveData<AccountDetailsEntity?> = detailsLiveData
    private val statusLiveData: MutableLiveData<StatusModel?> = MutableLiveData()
    fun getStatusLiveData(): MutableLiveData<StatusModel?> = statusLiveData

    /**
     * Fetches account details for the current card.
     * If already available, simply returns the cached data.
     */
    fun getAccountDetails(
        defaultOnError: AccountDetailsEntity? = null
    ): LiveData<AccountDetailsEntity?> {
        // The cache is keyed only on a non-null value. A null default, a failed fetch or a fetch
        // still running leaves it null, so the next call starts another request.
        if (detailsLiveData.value == null) {
            currentCard?.let { card ->
                disposables.add(
                    paysSdk.fetchAccountDetails(card, true, true)
                        .subscribe(
                            ::onAccountDetailsLoaded
                        ) { e ->
                            // Fallback to a default, if fetching has failed
                            defaultOnError?.let {
                                // The default is set before onError, so observers receive it even
                                // if onError changes state.
                                detailsLiveData.value = defaultOnError
                            }
                            onError(e)
                        })
            } ?: defaultOnError?.let {
                // Use a default, if card is missing
                detailsLiveData.value = defaultOnError
            }
        }
        return detailsLiveData
    }

    /**
     * Fetches account status for the current card.
     * If already available, simply returns the cached data.
     */
    fun getAccountStatus(
        defaultOnError: StatusModel? = null
    ): LiveData<StatusModel?> {
        // This shares the fetchAccountDetails call of getAccountDetails but subscribes separately, so
        // each getter sends its own request.
        if (statusLiveData.value == null) {
            currentCard?.let { card ->
                disposables.add(
                    paysSdk.fetchAccountDetails(card, true, true)
                        .subscribe(
                            ::onStatusLoaded
                        ) { e ->
                            // Fallback to a default, if fetching has failed
                            defaultOnError?.let {
                                statusLiveData.value = defaultOnError
                            }
                            onError(e)
                        })
            } ?: defaultOnError?.let {
                // Use a default, if card is missing
                statusLiveData.value = defaultOnError
            }
        }
        return statusLiveData
    }

    private fun onAccountDetailsLoaded(accountDetailsEntity: AccountDetailsEntity) {
        accountDetailsEntity.let { detailsLiveData.value = it }
    }

    /**
     * Status is derived from the same details entity through statusMapper rather than from a
     * separate status call.
     */
    private fun onStatusLoaded(entity: AccountDetailsEntity) {
        entity.let { statusLiveData.value = statusMapper.map(entity) }
    }
}
