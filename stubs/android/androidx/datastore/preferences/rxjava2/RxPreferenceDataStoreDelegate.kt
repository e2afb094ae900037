// Stands in for rxPreferencesDataStore of androidx.datastore:datastore-preferences-rxjava2, which no
// registry serves: the served preferencesDataStore, run on Schedulers.io() and seen as an RxDataStore.
package androidx.datastore.preferences.rxjava2

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.rxjava2.RxDataStore
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.rx2.asCoroutineDispatcher
import kotlin.properties.ReadOnlyProperty

fun rxPreferencesDataStore(name: String): ReadOnlyProperty<Context, RxDataStore<Preferences>> {
    val dispatcher = Schedulers.io().asCoroutineDispatcher()
    val delegate = preferencesDataStore(name, scope = CoroutineScope(dispatcher + SupervisorJob()))
    return ReadOnlyProperty { context, property -> RxDataStore(delegate.getValue(context, property), dispatcher) }
}
