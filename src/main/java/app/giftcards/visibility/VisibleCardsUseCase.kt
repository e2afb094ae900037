/*
 * Filters the client's cards against the hidden-id list, emitting one filtered list each time the
 * hidden ids emit.
 */
package app.giftcards.visibility

import com.evvemex.sdk.giftcard.GiftCardClient
import com.evvemex.sdk.giftcard.entity.CardEntity
import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.Scheduler
import usecases.ObservableUseCase

class VisibleCardsUseCase @Inject constructor(
    ioScheduler: Scheduler,
    mainScheduler: Scheduler,
    private val giftCardSdk: GiftCardClient,
    private val getHiddenEaidsUseCase: GetHiddenEaidsUseCase
) : ObservableUseCase<Unit, List<CardEntity>>(ioScheduler, mainScheduler) {
    override fun onInvoke(params: Unit): Observable<List<CardEntity>> {
        // The cards are read again on every emission, so each new hidden list is applied to the
        // current cards. Cards are matched by externalAccountId.
        return getHiddenEaidsUseCase().map { hiddenEaids ->
            giftCardSdk.cards
                .filter { card -> !hiddenEaids.contains(card.externalAccountId) }
        }
    }
}
