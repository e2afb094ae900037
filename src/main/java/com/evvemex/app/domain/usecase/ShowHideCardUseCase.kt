/*
 * Hides or shows one card, keyed by eaid, in the settings cache store. Hiding first takes the
 * first emission of the visible cards and fails with MinimumCardsException when one or none are
 * visible, so the last visible card cannot be hidden; showing skips that check.
 */
package com.evvemex.app.domain.usecase

import app.giftcards.visibility.ShowHideCardParam
import app.giftcards.visibility.VisibleCardsUseCase
import app.settings.CacheStore
import app.usecase.CompletableUseCase
import io.reactivex.Completable
import io.reactivex.Scheduler
import javax.inject.Inject

class ShowHideCardUseCase @Inject constructor(
    ioScheduler: Scheduler,
    mainScheduler: Scheduler,
    private val appSettingsDataStore: CacheStore,
    private val visibleCardsUseCase: VisibleCardsUseCase
) : CompletableUseCase<ShowHideCardParam>(
    ioScheduler,
    mainScheduler,
) {
    class MinimumCardsException : Exception()

    private fun checkMinimumCards(isHidden: Boolean): Completable {
        return if (isHidden) {
            // firstOrError fails if the stream completes without emitting.
            visibleCardsUseCase().firstOrError()
                .map(CardCountValidator)
                .ignoreElement()
        } else {
            Completable.complete()
        }
    }

    override fun buildUseCase(params: ShowHideCardParam?): Completable {
        if (params == null) {
            return Completable.error(IllegalArgumentException("ShowHideCardParam cannot be null"))
        }
        return checkMinimumCards(params.isHidden)
            .andThen(
                Completable.defer {
                    appSettingsDataStore.setCardHidden(params.eaid, params.isHidden)
                }
            )
    }
}
