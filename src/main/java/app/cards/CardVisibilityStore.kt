/*
 * Persists which card ids are hidden as one string set in a preferences DataStore and streams it
 * back. setCardHidden rewrites the whole set inside a single update, and getHiddenCards emits it
 * as a list, which is empty while the key is unset.
 */
package app.cards

import app.datastore.getKey
import app.datastore.updatePreferences
import app.settings.CacheStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.rxjava2.RxDataStore
import io.reactivex.Completable
import io.reactivex.Flowable

class CardVisibilityStore(private val appDataStore: RxDataStore<Preferences>) : CacheStore {

    private val hiddenCardsKey: Preferences.Key<Set<String>> = stringSetPreferencesKey("hiddenCards")

    override fun setCardHidden(eaid: String, hidden: Boolean): Completable {
        return appDataStore.updatePreferences {
            val cards = this[hiddenCardsKey] ?: emptySet()
            val updated = cards.toMutableSet()
            // Adding an id that is already present, or removing one that is absent, leaves the set
            // as it was.
            if (hidden) updated.add(eaid) else updated.remove(eaid)
            this[hiddenCardsKey] = updated
        }.ignoreElement()
    }

    override fun getHiddenCards(): Flowable<List<String>> {
        return appDataStore.getKey(hiddenCardsKey, emptySet()).map(Iterable<String>::toList)
    }
}
