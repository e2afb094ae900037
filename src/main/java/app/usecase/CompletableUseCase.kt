/*
 * Subclasses build a Completable in buildUseCase; execute makes it run on the I/O scheduler and
 * delivers completion or error on the main one.
 */
package app.usecase

import io.reactivex.Completable
import io.reactivex.Scheduler

abstract class CompletableUseCase<P>(
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) {
    protected abstract fun buildUseCase(params: P?): Completable

    fun execute(params: P?): Completable =
        buildUseCase(params).subscribeOn(ioScheduler).observeOn(mainScheduler)
}
