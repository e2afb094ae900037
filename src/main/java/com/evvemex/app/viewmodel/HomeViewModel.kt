/*
 * Drives a home screen for the signed-in user's cards. It loads the visible cards with their
 * program details and config, loads account details for the current card, and pages through that
 * card's transactions. Selecting a card marks the transactions as loading, fetches the account and
 * recomputes the add-to-wallet and card-details prompts. onAccountLoaded then resets transaction
 * paging to the account's date range, which onLoadMore uses for every page request. Prompt
 * dismissals are stored as per-card SharedPreferences flags that the visibility checks read back.
 * In onError, an unauthorized API error triggers one session refresh, then device registration,
 * then a reload of cards and account.
 */
package com.evvemex.app.viewmodel

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evvemex.app.R
import app.analytics.Analytics
import app.card.model.CardModel
import app.card.model.FieldAccess
import app.card.model.GetCardsOperationResult
import app.card.model.PagedList
import app.card.model.StatusModel
import app.card.model.TransactionModel
import app.factory.AccountMapper
import app.factory.CardMapper
import app.factory.PolicyMapper
import app.factory.TransactionRepository
import app.giftcards.visibility.VisibleCardsUseCase
import app.navigation.NavigationManager
import app.paging.SingleLiveEvent
import app.paging.TransactionPagedData
import app.viewmodel.FetchingState
import app.viewmodel.RefreshingState
import app.ui2.getCardColor
import app.ui2.getCardDrawable
import com.evvemex.sdk.common.entity.TransactionsEntity
import com.evvemex.sdk.common.exception.EmlApiException
import com.evvemex.sdk.giftcard.GiftCardClient
import com.evvemex.sdk.pays.PaysSdk
import com.evvemex.sdk.pays.entity.AccountDetailsEntity
import com.evvemex.sdk.pays.model.CardDisplayModel
import ui.list.LoadMorePresenter
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.time.OffsetDateTime
import java.util.Date
import javax.inject.Inject

class HomeViewModel @Inject constructor(
    giftSdk: GiftCardClient,
    paysSdk: PaysSdk,
    navigationManager: NavigationManager,
    prefs: SharedPreferences,
    cardMapper: CardMapper,
    private val accountMapper: AccountMapper,
    private val transactionsMapper: TransactionRepository,
    private val currentDate: OffsetDateTime,
    private val analytics: Analytics,
    visibleCardsUseCase: VisibleCardsUseCase,
    policiesMapper: PolicyMapper
) : LoginViewModel(giftSdk, paysSdk, navigationManager, prefs, visibleCardsUseCase, cardMapper, policiesMapper),
    LoadMorePresenter {

    /**
     * Holds 1 when the add-to-wallet prompt should show and 0 otherwise. Only updateAddWalletState
     * and dismissAddWalletPrompt write it.
     */
    private var addWalletState = MutableLiveData<Int>()
    /**
     * Uses the same 1/0 convention as addWalletState. It is set from config and the card-details
     * dismissal flag.
     */
    val cardDetailsButtonVisibility = MutableLiveData<Int>()
    private var accountLiveData = MutableLiveData<StatusModel>()
    val dismissTipEvent = SingleLiveEvent<Void?>()
    val showTipEvent = SingleLiveEvent<Boolean>()
    private var cardsLiveData = MutableLiveData<List<CardModel>>()
    /**
     * Keyed by the mapped account's cardId, so a later load for the same card replaces the earlier
     * entry.
     */
    private val accountCache = mutableMapOf<String, StatusModel>()
    /**
     * Stays false until the first onAccountLoaded, which limits the address tip to the first
     * account load.
     */
    private var accountLoaded = false
    val transactionsState = TransactionPagedData()
    /**
     * Kept apart from disposables so that loadCards can cancel the previous card subscription.
     */
    private var cardsDisposable: Disposable? = null
    /**
     * When this is null or disposed, no page request is in flight; onLoadMore relies on that to
     * avoid overlapping requests.
     */
    private var transactionsDisposable: Disposable? = null

    fun dismissAddWalletPrompt() {
        // A null card id still produces a key, ending in "null", so the flag is written under that
        // key.
        prefs.edit().putBoolean(addWalletPromptKey(currentCard?.id), true).apply()
        addWalletState.value = 0
        analytics.logEvent("dismiss_add_wallet")
    }

    fun dismissCardDetailsPrompt() {
        prefs.edit().putBoolean(cardDetailsPromptKey(currentCard?.id), true).apply()
        cardDetailsButtonVisibility.value = 0
    }

    /**
     * Fetches only when forced or when the loaded account is missing or belongs to another card.
     * The returned LiveData is filled later by onAccountLoaded, and with no current card nothing
     * is fetched.
     */
    fun refreshAccount(refresh: Boolean = false): LiveData<StatusModel> {
        currentCard
            ?.takeIf {
                refresh || isAccountMismatched()
            }
            ?.let {
                loadAccountForCard(it)
            }

        return accountLiveData
    }

    override fun selectCard(cards: List<CardModel>, currentId: String?) {
        super.selectCard(cards, currentId)

        cardsLiveData.value = cards
    }

    override fun onCardSelected(card: CardModel) {
        super.onCardSelected(card)
        // Loading is marked before the account request. The prompt refresh may still see the
        // previous card's account, which updateAddWalletState ignores until onAccountLoaded
        // recomputes it.
        setLoadingState()
        loadAccountForCard(card)
        refreshAddWalletPrompt(card)
    }

    /**
     * Exposes the backing map itself, so callers see entries added after they read it.
     */
    val accounts: Map<String, StatusModel> get() = accountCache

    fun selectCard(card: CardModel) = saveCurrentCard(card)

    override fun onError(error: Throwable) {
        // A session refresh is running, so its own failures are handled by refreshAuthToken's
        // error path and other errors are dropped.
        if (stateSubject.value == FetchingState) {
            return
        }
        // A 401 starts a refresh only outside RefreshingState and with a stored username, so a
        // second 401 during the retry, or one that cannot be refreshed, goes to the default
        // handling instead of looping.
        if (error is EmlApiException && error.isUnauthorized && stateSubject.value != RefreshingState &&
            giftSdk.username != null) {
            Log.i("EML_APP", "Attempting refreshing token due to 401 received")
            refreshAuthToken()
            return
        }
        super.onError(error)
    }

    fun loadCards(): LiveData<List<CardModel>> {
        // Disposing the previous subscription means that only the latest load writes
        // cardsLiveData.
        cardsDisposable?.dispose()
        cardsDisposable =
            visibleCardsUseCase()
                .flatMap { cards ->
                    Single.zip(
                        loadProgramDetails(cards),
                        configObservable
                    ) { cardsWithProgramDetails, config ->
                        GetCardsOperationResult(cardsWithProgramDetails, config)
                    }
                        .map { result ->
                            cards.zip(result.programDetails).map { (card, programDetails) ->
                                cardMapper.mapCard(card, result.config, programDetails)
                            }
                        }
                        .toObservable()
                }
                .subscribe(
                    { cardModels ->
                        cardsLiveData.value = cardModels
                    },
                    this::onError
                )

        return cardsLiveData
    }

    fun getMutableCardDetailsButtonVisibility(): MutableLiveData<Int> = cardDetailsButtonVisibility

    /**
     * Each read recomputes the prompt for the current card before returning the shared LiveData.
     */
    val addWalletVisibility: LiveData<Int> get() {
        currentCard?.let { refreshAddWalletPrompt(it) }
        return addWalletState
    }

    private fun loadAccountForCard(card: CardModel) {
        val accountObservable =
            paysSdk
                .fetchAccountDetails(card, true, true)
                .subscribe(
                    { entity: AccountDetailsEntity ->
                        onAccountLoaded(entity)
                    },
                    { error: Throwable ->
                        onError(error)
                    }
                )

        // The subscription is not cancelled when another card is selected, so an earlier card's
        // result can still reach onAccountLoaded.
        disposables.add(accountObservable)
    }

    private fun refreshAddWalletPrompt(card: CardModel) {
        updateAddWalletState(card, accountLiveData.value)
        // The button shows only when config enables it and the user has not dismissed it for this
        // card.
        subscribeConfig { config ->
            cardDetailsButtonVisibility.value =
                if (config.showCardDetailsButton() && !prefs.getBoolean(cardDetailsPromptKey(card.id), false)) {
                    1
                } else {
                    0
                }
        }
    }

    private fun retryAfterRefresh() {
        // RefreshingState is set first, so a 401 during these reloads goes to the default handling
        // instead of starting another refresh.
        setState(RefreshingState)
        loadCards()
        refreshAccount(true)
    }

    private fun onTokenRefreshed(authState: ResultState) {
        Log.i("refreshToken", "Token has been refreshed. AuthState is $authState")
        // The retry only runs after registerDevice ends, and only when an auth token is present. A
        // failed sync does not stop the retry, as at launch.
        giftSdk.authToken?.let {
            disposables.add(
                paysSdk
                    .registerDevice(it)
                    .onErrorComplete()
                    .subscribe(this::retryAfterRefresh)
            )
        }
    }

    private fun storeTransactions(entity: TransactionsEntity) {
        val model = transactionsMapper.map(entity)
        // Each fetched page is appended to the pages already held.
        transactionsState.appendPage(model)
    }

    private fun refreshAuthToken() {
        // The state stays FetchingState until the refresh succeeds or fails. A failed refresh
        // counts as the single retry, so its error goes to the default handling.
        setState(FetchingState)
        giftSdk.username?.let {
            val observable =
                getLoginOperation(giftSdk.refreshSession(it))
                    .subscribe(this::onTokenRefreshed) { error ->
                        setState(RefreshingState)
                        onError(error)
                    }

            disposables.add(observable)
        }
    }

    private fun cancelTransactionRequest() {
        // Disposing the in-flight request keeps a late page from an earlier account out of the
        // reset paging state.
        transactionsDisposable?.dispose()
        transactionsState.resetToDefault()
    }

    // True when no account is loaded yet or the loaded one belongs to another card
    private fun isAccountMismatched() =
        accountLiveData.value == null ||
            (currentCard != null && currentCard?.externalAccountId != accountLiveData.value?.cardId)

    private fun setLoadingState() {
        transactionsState.currentOrDefault.apply { loadState = PagedList.LoadState.IS_LOADING }
    }

    /**
     * Takes the local calendar date of the given value, then midnight of that date at
     * currentDate's offset. A 15:30 value therefore maps to 00:00 of the same date.
     */
    private fun toStartOfDayDate(date: OffsetDateTime): Date =
        Date.from(date.toLocalDate().atStartOfDay(currentDate.offset).toInstant())

    private fun updateAddWalletState(card: CardModel, account: StatusModel?) {
        // This guard skips an account that belongs to a different card, leaving the prompt state
        // unchanged.
        if (card.id != account?.cardId) {
            return
        }
        // The prompt shows only when the account allows adding to a wallet and the user has
        // neither dismissed it nor added the card.
        val visibility =
            if (account!!.isAddToWalletEnabled && !prefs.getBoolean(addWalletPromptKey(card.id), false) &&
                !prefs.getBoolean(addedToWalletKey(card.id), false)
            ) {
                1
            } else {
                0
            }
        addWalletState.value = visibility
    }

    fun cardDetailsPromptKey(cardId: String?) = "cardDetailsButtonDismissed-$cardId"

    fun addWalletPromptKey(cardId: String?) = "addWalletDismissed-$cardId"

    internal fun onAccountLoaded(entity: AccountDetailsEntity) {
        val model = accountMapper.map(entity)

        with(transactionsState) {
            // The paging range comes from the account's first and last transaction dates;
            // onLoadMore turns both into day-start dates.
            setDateRange(model.firstTransactionDate, model.lastTransactionDate)
        }
        cancelTransactionRequest()
        accountCache[model.cardId] = model
        accountLiveData.value = model

        // Fires when the account needs no activation, support or address registration and
        // markCardDetailsTipShown has never run.
        if (!model.isRequireActivation && !model.isRequireSupport && !model.isAddressRegistrationRequired && !prefs.getBoolean(
                "showCardDetailsTipShown",
                false
            )
        ) {
            dismissTipEvent.setNullValue()
        }

        // Shown at most once per ViewModel, and only for the current card. The value is true when
        // the address field is displayed.
        if (!accountLoaded && model.isAddressRegistrationRequired && model.cardId == currentCard?.id) {
            showTipEvent.postValue(model.addressDisplayType != FieldAccess.NOT_DISPLAYED)
        }
        currentCard?.let { updateAddWalletState(it, model) }
        accountLoaded = true
    }

    fun openWalletDeepLink() {
        navigationManager.navigate("exampleapp://deep-link/wallet")
    }

    /**
     * The card image comes from the shared view's drawable, else from the card's image URL, else
     * from a drawable resource for the current card.
     */
    fun openCardDetails(activity: Activity, sharedElement: View, context: Context) {
        currentCard
            ?.let { Single.just(it) }
            ?.subscribe(
                { card ->
                    val builder = CardDisplayModel.Builder()
                    val logo = sharedElement.findViewById<ImageView>(R.id.cardImageView)
                    with(logo?.drawable) {
                        if (this != null) {
                            builder.cardImageDrawable(this)
                        } else {
                            card.imageUrl?.let {
                                builder.cardImageUrl(it)
                            }
                                ?: run {
                                    builder.cardImageDrawableRes(currentCard.getCardDrawable())
                                }
                        }
                    }

                    paysSdk.showCardDetails(
                        card,
                        activity,
                        builder
                            .cardForegroundColor(getCardColor(card, context))
                            .build(),
                        sharedElement
                    )
                },
                this::onError
            )
            ?.let { disposables.add(it) }
    }

    override fun onLoadMore() {
        currentCard
            ?.takeIf {
                // A new page is requested only when no earlier request is still running.
                transactionsDisposable == null || transactionsDisposable!!.isDisposed
            }
            ?.let {
                setLoadingState()
                val fromDateSource = transactionsState.fromDate
                val toDateSource = transactionsState.toDate
                val fromDate: Date
                val toDate: Date

                // Uses the account's range when both ends are known. Otherwise the window ends at
                // the start of tomorrow and reaches back 20 years for US cards or 180 days for
                // others. For example, 180 days before tomorrow's start gives fromDate.
                if (fromDateSource != null && toDateSource != null) {
                    fromDate = toStartOfDayDate(fromDateSource)
                    toDate = toStartOfDayDate(toDateSource)
                } else {
                    val endDate = currentDate.plusDays(1)
                    val startDate: OffsetDateTime
                    if (it.isUs) {
                        startDate = endDate.minusYears(20)
                    } else {
                        startDate = endDate.minusDays(180)
                    }
                    fromDate = toStartOfDayDate(startDate)
                    toDate = toStartOfDayDate(endDate)
                }

                // Requests pages of 20 from the next page of the current paging state and appends
                // each result through storeTransactions.
                transactionsDisposable =
                    paysSdk
                        .fetchTransactions(it, transactionsState.currentOrDefault.nextPage, 20, fromDate, toDate, false)
                        .subscribe(this::storeTransactions, this::onError)
            }
    }

    fun markCardDetailsTipShown() {
        // onAccountLoaded reads this flag before firing dismissTipEvent.
        prefs.edit().putBoolean("showCardDetailsTipShown", true).apply()
    }

    override fun onCleared() {
        super.onCleared()
        // These two subscriptions are held outside disposables, so they are disposed here.
        cardsDisposable?.dispose()
        transactionsDisposable?.dispose()
    }
}
