/*
 * Answers a CorruptionException by throwing it again, producing no replacement value.
 */
package app.datastore

import androidx.datastore.core.CorruptionException
import s0.d_2

internal class RethrowingCorruptionHandler<T> : d_2<T> {
    override suspend fun a(ex: CorruptionException): T = throw ex
}
