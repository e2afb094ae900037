/*
 * Loads and updates a card's address through the pays SDK, and converts dates between API and
 * display formats with DateFormatter. Both loadAddress and updateAddress map the SDK result with
 * ClientDetailsMapper and post it to the same addressLiveData, so observers see whichever request
 * finished last. Each request reports progress through setState using the private state codes,
 * sends failures to onError, and adds its subscription to disposables.
 */
package com.evvemex.app.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evvemex.sdk.giftcard.GiftCardClient
import com.evvemex.sdk.pays.PaysSdk
import formatter.DateFormatter
import io.reactivex.disposables.Disposable
import java.time.LocalDate
import java.time.format.DateTimeParseException
import javax.inject.Inject
import app.factory.ClientDetailsMapper
import app.card.model.AccountUpdateModel
import app.card.model.AddressDetailsModel
import app.card.model.CardModel
import app.navigation.NavigationManager

class AddressViewModel @Inject constructor(
    giftSdk: GiftCardClient,
    paysSdk: PaysSdk,
    navigationManager: NavigationManager,
    prefs: SharedPreferences,
    private val addressMapper: ClientDetailsMapper,
    private val dateFormatter: DateFormatter
) : BaseViewModel<Int>(giftSdk, paysSdk, navigationManager, prefs) {

    private val addressLiveData: MutableLiveData<AddressDetailsModel?> = MutableLiveData()
    private var updateDisposable: Disposable? = null

    /**
     * Returns null when the API string cannot be parsed, so callers get no formatted date.
     */
    fun formatDisplayDate(dateString: String): String? {
        return dateFormatter.parseApiDate(dateString)?.let {
            dateFormatter.formatForDisplay(it)
        }
    }

    /**
     * Works the other way from formatDisplayDate: it takes a display string and returns an API
     * string, or null if parsing yields nothing.
     */
    fun formatApiDate(dateString: String?): String? {
        return dateFormatter.parseDisplayDate(dateString)?.let {
            dateFormatter.formatForApi(it)
        }
    }

    fun formatDateParts(
        year: Int, month: Int, day: Int
    ): String = dateFormatter.formatDate(year, month, day)

    fun loadAddress(
        card: CardModel? = currentCard
    ): LiveData<AddressDetailsModel?> {
        // With no card, nothing is requested and the returned LiveData keeps its previous value.
        card?.let { card ->
            disposables.add(paysSdk.fetchAccountDetails(card, true, false)
                .map { addressMapper.map(it) }
                .doOnSubscribe { setState(STATE_PENDING_STARTED) }
                .doFinally { setState(STATE_IDLE) }
                .subscribe({ addressLiveData.value = it }, { onError(it) }))
        }
        return addressLiveData
    }

    fun updateAddress(
        update: AccountUpdateModel,
        card: CardModel? = currentCard
    ) {
        card?.let { card ->
            // Skip while a previous update is still running
            if (updateDisposable?.isDisposed != false) {
                val disposable = paysSdk.updateCardRegistration(update, card)
                    .map { addressMapper.map(it) }
                    .doOnSubscribe { setState(STATE_PENDING_STARTED) }
                    .doOnSuccess { setState(STATE_COMPLETED_OK) }
                    .subscribe({ addressLiveData.value = it }, { onError(it) })
                // Kept so the check above can spot an update that is still running; a null or
                // disposed value lets a new update start.
                updateDisposable = disposable
                disposables.add(disposable)
            }
        }
    }

    fun parseDateOrToday(dateStr: String?): LocalDate {
        return try {
            // A null parse result and a parse exception both fall back to today's date.
            dateFormatter.parseDisplayDate(dateStr) ?: LocalDate.now()
        } catch (ignored: DateTimeParseException) {
            LocalDate.now()
        }
    }

    companion object {
        private const val STATE_IDLE = 1
        private const val STATE_PENDING_STARTED = 2
        private const val STATE_COMPLETED_OK = 3
    }
}
