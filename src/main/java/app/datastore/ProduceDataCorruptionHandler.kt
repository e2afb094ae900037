/*
 * Answers a CorruptionException by handing it to the supplied function and returning that
 * function's value.
 */
package app.datastore

import androidx.datastore.core.CorruptionException
import s0.d_2

class ProduceDataCorruptionHandler<T>(private val produceNewData: (CorruptionException) -> T) :
    d_2<T> {
    override suspend fun a(ex: CorruptionException): T = produceNewData(ex)
}
