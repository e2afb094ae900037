/*
 * Base for one-result use cases: a subclass builds the Single, and invoke subscribes it on the io
 * scheduler and delivers its result on the main one.
 */
package usecases

import io.reactivex.Scheduler
import io.reactivex.Single

abstract class SingleUseCase<P, R>(
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) {
    protected abstract fun createSingle(params: P): Single<R>

    operator fun invoke(params: P): Single<R> =
        createSingle(params).subscribeOn(ioScheduler).observeOn(mainScheduler)

    /** For use cases that take no parameter (P = Unit). */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(): Single<R> = invoke(Unit as P)
}
