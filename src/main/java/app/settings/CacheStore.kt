package app.settings

import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * Locally kept app settings: the external account ids of the cards the user hid.
 */
interface CacheStore {
    fun setCardHidden(eaid: String, hidden: Boolean): Completable

    fun getHiddenCards(): Flowable<List<String>>
}
