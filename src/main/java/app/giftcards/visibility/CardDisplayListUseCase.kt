/*
 * Builds the card items to display by combining an account summary and a card art URL for each
 * card with the list of hidden ids. The card list is read once when the use case is invoked.
 * Summaries and art URLs are each fetched once. The mapper runs again, on the same cards, every
 * time the hidden list emits.
 */
package app.giftcards.visibility

import com.evvemex.sdk.common.entity.AccountReference
import com.evvemex.sdk.giftcard.GiftCardClient
import com.evvemex.sdk.pays.PaysSdk
import com.evvemex.sdk.giftcard.entity.ConfigEntity
import com.evvemex.sdk.pays.entity.AccountSummary
import javax.inject.Inject
import mappers.CardVisibilityStateMapper
import app.card.model.CardItem
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import usecases.ObservableUseCase

class CardDisplayListUseCase @Inject constructor(
    ioScheduler: Scheduler,
    mainScheduler: Scheduler,
    private val giftCardSdk: GiftCardClient,
    private val paysSdk: PaysSdk,
    private val getHiddenEaidsUseCase: GetHiddenEaidsUseCase,
    private val cardVisibilityStateMapper: CardVisibilityStateMapper
) : ObservableUseCase<Unit, List<CardItem>>(ioScheduler, mainScheduler) {
    /**
     * Returns base + companyId + "-" + mdesConfigId + ".png", so base "b/", companyId "c1" and
     * config "m2" give "b/c1-m2.png". The result is null if any part is blank, so the base must
     * carry its own trailing separator.
     */
    private fun buildCardArtUrl(baseUrl: String, e: AccountReference): String? =
        if (baseUrl.isNotBlank() && e.companyId.isNotBlank() && !e.mdesConfigId.isNullOrBlank()) {
            baseUrl + e.companyId + "-" + e.mdesConfigId + ".png"
        } else {
            null
        }

    /**
     * If getConfig fails, this Single fails, and so does the combined stream in onInvoke.
     */
    private fun fetchCardArtUrls(currentCards: List<AccountReference>): Single<Map<String, String?>> =
        giftCardSdk.getConfig().map { configEntity: ConfigEntity ->
            val cardArtBaseUrl = configEntity.cardArtBaseUrl ?: ""
            // The map is keyed by externalAccountId. If two cards share an id, the later card's
            // URL wins.
            currentCards.associate { it.externalAccountId to buildCardArtUrl(cardArtBaseUrl, it) }
        }

    private fun fetchCardDetails(currentCards: List<AccountReference>): Single<Map<String, AccountSummary?>> {
        // Zipping no sources fails, so an account without cards gets an empty map directly.
        if (currentCards.isEmpty()) return Single.just(emptyMap())
        // A failed lookup yields a null entry instead of failing the whole zip
        val singleList = currentCards.map { card ->
            paysSdk.fetchAccountSummary(card).map<Pair<String, AccountSummary?>> { details ->
                card.externalAccountId to details
            }.onErrorReturnItem(card.externalAccountId to null)
        }

        // zip hands the results over as an untyped array. filterIsInstance brings back the pair
        // type before the results are collected into a map.
        return Single.zip(singleList) { arr: Array<Any> ->
            arr.filterIsInstance<Pair<String, AccountSummary?>>().toMap()
        }
    }

    override fun onInvoke(params: Unit): Observable<List<CardItem>> {
        // Cards added or removed after this point are not reflected until the use case is invoked
        // again.
        val currentCards = giftCardSdk.cards

        val cardDetails = fetchCardDetails(currentCards).toObservable()
        val cardArtUrls = fetchCardArtUrls(currentCards).toObservable()
        val hiddenEaids = getHiddenEaidsUseCase()

        // combineLatest emits only after all three sources have emitted. An error from the art
        // URLs or the hidden list ends the whole stream.
        val combinedFlowable = Observable.combineLatest(
            cardDetails,
            cardArtUrls,
            hiddenEaids,
        ) { cardDetailsMap, artUrlMap, hiddenEaids ->
            cardVisibilityStateMapper.map(currentCards, cardDetailsMap, artUrlMap, hiddenEaids)
        }

        return combinedFlowable
    }
}
