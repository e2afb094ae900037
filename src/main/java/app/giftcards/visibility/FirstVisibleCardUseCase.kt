/*
 * Returns the first card in the first visible-card list emitted, and ignores any later emissions.
 */
package app.giftcards.visibility

import com.evvemex.sdk.giftcard.entity.CardEntity
import javax.inject.Inject
import io.reactivex.Scheduler
import io.reactivex.Single
import usecases.SingleUseCase

/**
 * Emits the first card that is visible to the viewer (not hidden)
 */
class FirstVisibleCardUseCase @Inject constructor(
    ioScheduler: Scheduler,
    mainScheduler: Scheduler,
    private val visibleCardsUseCase: VisibleCardsUseCase
) : SingleUseCase<Unit, CardEntity>(ioScheduler, mainScheduler) {
    /**
     * If the first list is empty, first() throws NoSuchElementException inside map, so the Single
     * fails instead of emitting a card.
     */
    override fun createSingle(params: Unit): Single<CardEntity> {
        return visibleCardsUseCase()
            .firstOrError()
            .map { visibleCards ->
                visibleCards.first()
            }
    }
}
