package usecases

import io.reactivex.Observable
import io.reactivex.Scheduler

/**
 * Runs its work on the io scheduler and delivers on the main one.
 */
abstract class ObservableUseCase<P, R>(
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) {
    protected abstract fun onInvoke(params: P): Observable<R>

    operator fun invoke(params: P): Observable<R> =
        onInvoke(params).subscribeOn(ioScheduler).observeOn(mainScheduler)

    /** For use cases that take no parameter (P = Unit). */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(): Observable<R> = invoke(Unit as P)
}
