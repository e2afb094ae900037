package app.cards

import app.datastore.getKey
import app.datastore.updatePreferences
import app.store.CacheStore
import n8.b_2
import n8.g_2
import v0.h_2
import v0.k_2
import x0.a_2

class CardVisibilityStore(private val appDataStore: a_2<h_2>) : CacheStore {

    private val hiddenCardsKey: h_2.a_2<Set<String>> = k_2.h("hiddenCards")

    override fun setCardHidden(eaid: String, hidden: Boolean): b_2 {
        return appDataStore.updatePreferences {
            // A missing key counts as an empty set. Hiding an id twice keeps one entry, and
            // showing an id never hidden changes nothing.
            val cards = this.b(hiddenCardsKey) ?: emptySet()
            val updated = cards.toMutableSet()
            if (hidden) updated.add(eaid) else updated.remove(eaid)
            this.j(hiddenCardsKey, updated)
        }.r()
    }

    override fun getHiddenCards(): g_2<List<String>> {
        return appDataStore.getKey(hiddenCardsKey, emptySet()).v(Iterable<String>::toList)
    }
}
