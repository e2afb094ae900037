/*
 * Kotlin helpers for an RxJava 2 Preferences DataStore: one edits through a mutable copy of the
 * current preferences, the other reads a single key with a fallback.
 */
package app.datastore

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.rxjava2.RxDataStore
import io.reactivex.Flowable
import io.reactivex.Single

fun RxDataStore<Preferences>.updatePreferences(block: MutablePreferences.() -> Unit): Single<Preferences> =
    updateDataAsync { Single.just<Preferences>(it.toMutablePreferences().apply(block)) }

/**
 * Emits default whenever the key is absent.
 */
fun <T> RxDataStore<Preferences>.getKey(key: Preferences.Key<T>, default: T): Flowable<T> =
    data().map { it[key] ?: default }
