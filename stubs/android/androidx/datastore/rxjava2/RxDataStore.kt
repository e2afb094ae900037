// Stands in for RxDataStore of androidx.datastore:datastore-rxjava2, which no registry serves:
// the RxJava 2 face of a coroutine DataStore, through kotlinx-coroutines-rx2.
package androidx.datastore.rxjava2

import androidx.datastore.core.DataStore
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.Function
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxSingle
import kotlin.coroutines.CoroutineContext

class RxDataStore<T : Any> internal constructor(
    private val delegate: DataStore<T>,
    private val context: CoroutineContext
) {
    fun data(): Flowable<T> = delegate.data.asFlowable(context)

    fun updateDataAsync(transform: Function<T, Single<T>>): Single<T> =
        rxSingle(context) { delegate.updateData { transform.apply(it).await() } }
}
