/*
 * Keeps a card-visibility list as LiveData that moves from Idle to Loading and then to Success or
 * Error. The list is fetched once and fetched again only after an error. Toggling a card's
 * visibility calls the show/hide use case. If the current card was just hidden, the first visible
 * card is fetched, combined with config and program details through the mapper, and saved as the
 * current card. Every subscription is added to disposables.
 */
package com.evvemex.app.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.card.model.CardItem
import com.evvemex.app.domain.usecase.ShowHideCardUseCase
import app.factory.CardMapper
import app.giftcards.visibility.CardDisplayListUseCase
import app.giftcards.visibility.FirstVisibleCardUseCase
import app.giftcards.visibility.ShowHideCardParam
import app.navigation.NavigationManager
import com.evvemex.sdk.giftcard.GiftCardClient
import com.evvemex.sdk.pays.PaysSdk
import io.reactivex.Single
import javax.inject.Inject

class CardListViewModel @Inject constructor(
    private val getCardVisibilityModelsUseCase: CardDisplayListUseCase,
    private val showHideCardUseCase: ShowHideCardUseCase,
    private val getFirstVisibleCardUseCase: FirstVisibleCardUseCase,
    private val cardMapper: CardMapper,
    giftSdk: GiftCardClient,
    paysSdk: PaysSdk,
    navigationManager: NavigationManager,
    prefs: SharedPreferences
): BaseViewModel<Unit>(giftSdk, paysSdk, navigationManager, prefs) {

    /**
     * Starting as Idle makes the first loadVisibilityStates call start the fetch.
     */
    private val visibilityStates = MutableLiveData<CardVisibilityState>(CardVisibilityState.Idle)

    private fun onStateDataLoaded(models: List<CardItem>){
        visibilityStates.value = CardVisibilityState.Success(models)
    }

    private fun loadCards(){
        // The zip waits for both config and program details before mapping, so the current card is
        // saved only when all three calls succeed; any failure goes to onError and leaves it
        // unchanged.
        disposables.add(getFirstVisibleCardUseCase().flatMap { card ->
            Single.zip(
                giftSdk.config,
                giftSdk.getProgramDetails(card.getProgramId()),
                { config, program -> cardMapper.mapCard(card, config, program) }
            )
        }.subscribe(
            { card -> saveCurrentCard(card) },
            { onError(it) }
        ))
    }

    fun loadVisibilityStates(): LiveData<CardVisibilityState> {
        // While Loading or after Success, the call only returns the same LiveData, so a second
        // call during a fetch does not start another one.
        if (visibilityStates.value is CardVisibilityState.Idle || visibilityStates.value is CardVisibilityState.Error) {
            visibilityStates.value = CardVisibilityState.Loading
            disposables.add(
                getCardVisibilityModelsUseCase().subscribe(
                    ::onStateDataLoaded,
                    {
                        // Setting Error lets the next loadVisibilityStates call retry the fetch.
                        visibilityStates.value = CardVisibilityState.Error
                        onError(it)
                    }
                )
            )
        }

        return visibilityStates
    }

    /**
     * Callers that set this directly bypass the Idle/Error guard in loadVisibilityStates.
     */
    fun getVisibilityStates(): MutableLiveData<CardVisibilityState> = visibilityStates

    fun toggleCardVisibility(eaid: String, isVisible: Boolean) {
        // isVisible is the switch's new state, so the use case receives the opposite value as
        // isHidden.
        disposables.add(
            showHideCardUseCase.execute(ShowHideCardParam(eaid, !isVisible)).subscribe(
                {
                    // reload only if visible card is hidden
                    if (eaid == currentCard?.getExternalAccountId() && !isVisible) {
                        loadCards()
                    }
                },
                { onError(it) }
            ))
    }
}
