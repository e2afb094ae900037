/*
 * Writes a string set through updatePreferences and reads it back through getKey on the app's
 * settings store. blockingGet waits for the write to finish before the second read, and before the
 * write the unset key yields the empty default passed in.
 */
package app.datastore

import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.settings.getAppSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RxPreferencesTest {
    @Test
    fun readsBackWhatUpdatePreferencesWrote() {
        val store = RuntimeEnvironment.getApplication().getAppSettings()
        val key = stringSetPreferencesKey("rxPreferencesTest")

        assertEquals(emptySet<String>(), store.getKey(key, emptySet()).blockingFirst())
        store.updatePreferences { this[key] = setOf("card-1") }.blockingGet()
        assertEquals(setOf("card-1"), store.getKey(key, emptySet()).blockingFirst())
    }
}
