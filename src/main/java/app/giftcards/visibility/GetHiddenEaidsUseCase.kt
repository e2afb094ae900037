/*
 * Reads the hidden card ids from the cache store and exposes them as an Observable. It emits as
 * many lists as getHiddenCards' source does.
 */
package app.giftcards.visibility

import javax.inject.Inject
import app.settings.CacheStore
import io.reactivex.Observable
import io.reactivex.Scheduler
import usecases.ObservableUseCase

class GetHiddenEaidsUseCase @Inject constructor(
    ioScheduler: Scheduler,
    mainScheduler: Scheduler,
    private val appSettingsDataStore: CacheStore,
) : ObservableUseCase<Unit, List<String>>(ioScheduler, mainScheduler) {
    override fun onInvoke(params: Unit): Observable<List<String>> =
        appSettingsDataStore.getHiddenCards().toObservable()
}
