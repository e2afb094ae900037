/*
 * Keeps one RxJava 2 Preferences DataStore named app_settings as a top-level Context delegate, so
 * every caller of getAppSettings shares that single instance.
 */
package app.settings

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.rxjava2.rxPreferencesDataStore
import androidx.datastore.rxjava2.RxDataStore

private val Context.appSettingsDataStore: RxDataStore<Preferences>
        by rxPreferencesDataStore(name = "app_settings")

fun Context.getAppSettings(): RxDataStore<Preferences> = appSettingsDataStore
