package app.giftcards.visibility

import com.evvemex.sdk.giftcard.GiftCardClient
import entities.CardEntity
import javax.inject.Inject
import reactive.Observable
import reactive.Scheduler
import usecases.ObservableUseCase

class VisibleCardsUseCase @Inject constructor(
    ioScheduler: Scheduler,
    mainScheduler: Scheduler,
    private val giftCardSdk: GiftCardClient,
    private val getHiddenEaidsUseCase: GetHiddenEaidsUseCase
) : ObservableUseCase<Unit, List<CardEntity>>(ioScheduler, mainScheduler) {
    override fun onInvoke(params: Unit): Observable<List<CardEntity>> {
        // The cards are re-read on each hidden-list emission, and the filter keeps their order.
        return getHiddenEaidsUseCase().map { hiddenEaids ->
            giftCardSdk.currentCards
                .filter { card -> !hiddenEaids.contains(card.externalAccountId) }
        }
    }
}
