/*
 * Drives login screens by turning a login result into a ResultState. It loads program details for
 * every card, combines them with the cached config and the visible card list, and picks and saves
 * the current card. It then syncs the pays session before emitting the state.
 * performLoginOperation publishes the result, and getLoginOperation exposes the same chain for
 * subclasses to compose. A subclass-supplied overrideState can skip all loading and choose the
 * state directly.
 */
package com.evvemex.app.viewmodel

import android.content.SharedPreferences
import app.card.model.CardModel
import app.card.model.LoginOperationResult
import app.factory.CardMapper
import app.factory.PolicyMapper
import app.giftcards.visibility.VisibleCardsUseCase
import app.navigation.NavigationManager
import com.evvemex.sdk.giftcard.GiftCardClient
import com.evvemex.sdk.giftcard.entity.CardEntity
import com.evvemex.sdk.giftcard.entity.ConfigEntity
import com.evvemex.sdk.giftcard.entity.LoginEntity
import com.evvemex.sdk.giftcard.entity.CurrentLoginEntity
import com.evvemex.sdk.giftcard.entity.ProgramDetailsEntity
import com.evvemex.sdk.pays.PaysSdk
import io.reactivex.Single

abstract class LoginViewModel(
    giftSdk: GiftCardClient,
    paysSdk: PaysSdk,
    navigationManager: NavigationManager,
    prefs: SharedPreferences,
    protected val visibleCardsUseCase: VisibleCardsUseCase,
    protected val cardMapper: CardMapper,
    private val policiesMapper: PolicyMapper
) : BaseViewModel<ResultState>(giftSdk, paysSdk, navigationManager, prefs) {

    /**
     * Fetched lazily once and replayed, so subscribeConfig, configObservable and every login share
     * one request; a failed fetch is replayed as the same error.
     */
    private val configSource: Single<ConfigEntity> by lazy { giftSdk.getConfig().cache() }

    protected val configObservable: Single<ConfigEntity> get() = configSource

    protected fun subscribeConfig(callback: (ConfigEntity) -> Unit) {
        disposables.add(configSource
            .subscribe(callback, ::onError))
    }

    /**
     * Publishes ResultState.Failure first, then the state the chain resolves to; any error in the
     * chain goes to onError instead of producing a state.
     */
    protected fun <T : LoginEntity> performLoginOperation(
        operation: Single<T>,
        overrideState: (T) -> ResultState? = { null },
    ) {
        setState(ResultState.Failure)
        val result = getLoginOperation(operation, overrideState)
            .subscribe(::setState, ::onError)
        disposables.add(result)
    }

    /**
     * The state is emitted only after getLogoutCompletable completes, and if that fails the whole
     * Single fails.
     */
    protected fun <T : LoginEntity> getLoginOperation(
        operation: Single<T>,
        overrideState: (T) -> ResultState? = { null },
    ): Single<ResultState> =
        operation
            .flatMap { modelToState(it, overrideState) }
            .flatMap { getLogoutCompletable().toSingleDefault(it) }

    /**
     * A non-null override skips loading programs, config and visible cards. Otherwise zip
     * subscribes to all three, and an error from any of them fails the result.
     */
    private fun <T : LoginEntity> modelToState(
        model: T,
        overrideState: (T) -> ResultState?,
    ): Single<ResultState> =
        overrideState(model)?.let { Single.just(it) }
            ?: Single.zip(
                Single.just(model).flatMap(::loadProgramsFor),
                configSource,
                visibleCardsUseCase().firstOrError()
            ) { loginResult, config, cards ->
                resolveLoginState(loginResult, config, cards)
            }

    private fun <T : LoginEntity> loadProgramsFor(
        loginEntity: T
    ): Single<LoginOperationResult<T>> =
        loadProgramDetails(loginEntity.cards)
            .map { programEntities: List<ProgramDetailsEntity> ->
                LoginOperationResult(loginEntity, programEntities)
            }

    /**
     * One request per card; zip emits results in source order, so index i holds the details for
     * cards[i]. An empty list returns directly instead of zipping zero sources.
     */
    protected fun loadProgramDetails(cards: List<CardEntity>): Single<List<ProgramDetailsEntity>> {
        if (cards.isEmpty()) return Single.just(emptyList())
        val programDetailsResults = cards.map { giftSdk.getProgramDetails(it.programId) }
        return Single.zip(programDetailsResults) { resultsArray ->
            resultsArray.map { v -> v as ProgramDetailsEntity }
        }
    }

    private fun <T : LoginEntity> resolveLoginState(
        loginResult: LoginOperationResult<T>,
        config: ConfigEntity,
        visibleCards: List<CardEntity>,
    ): ResultState {
        val loginEntity = loginResult.loginEntity
        // Dual-auth logins return before any card is selected or policies are checked.
        if (loginEntity.isDualAuth) return ResultState.Success

        // Details follow the order of loginEntity.cards, which include hidden cards, so each
        // visible card is matched with the details of the same card.
        val detailsById = loginEntity.cards.map { it.externalAccountId }.zip(loginResult.programDetails).toMap()
        // Visible cards without a details entry are dropped. For example, cards [A,B,C] with
        // details [dA,dB,dC] and visible [C,A] give models for C and A, in that order.
        val cardModels = visibleCards.mapNotNull { card ->
            detailsById[card.externalAccountId]?.let { cardMapper.mapCard(card, config, it) }
        }
        // The card is saved before the policy check, so it is kept even when the result is
        // Cancelled.
        selectCard(cardModels, (loginEntity as? CurrentLoginEntity)?.currentId)

        if (policiesMapper.hasPendingPolicies(loginEntity)) {
            return ResultState.Cancelled
        }
        return ResultState.Idle
    }

    /**
     * Persists the selected card: the card matching the current account id if there is one,
     * otherwise the previously selected card if it is still in the list, otherwise the first card,
     * or none when the list is empty.
     */
    protected open fun selectCard(cards: List<CardModel>, currentId: String?) {
        // Example: currentId "X" that is not in the list falls through to the previous selection,
        // which is kept only if an equal card is present.
        val targetCard = currentId?.let { id -> cards.firstOrNull { it.id == id } }
            ?: currentCard?.takeIf { it in cards } // maintain previous selection for logins without current data
            ?: cards.firstOrNull()
        saveCurrentCard(targetCard)
    }
}
