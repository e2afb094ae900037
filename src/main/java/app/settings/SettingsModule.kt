/*
 * Dagger module that supplies a single CacheStore per scoped component: a CardVisibilityStore
 * wrapping the app_settings DataStore.
 */
package app.settings

import android.content.Context
import app.cards.CardVisibilityStore
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class SettingsModule {

    @Provides
    @Singleton
    fun provideAppSettings(context: Context): CacheStore = CardVisibilityStore(context.getAppSettings())
}
