/*
 * Supplies the app-wide objects: SDK clients built from fixed settings, analytics, navigation, the
 * session store, preferences, locales, schedulers, the clock, update configuration and the program
 * source. Methods marked @Singleton are meant to be built once per component, and the others run
 * again on every request.
 */
package app.di2

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.analytics.Analytics
import app.analytics.LogAnalytics
import app.navigation.NavigationManager
import androidx.core.os.ConfigurationCompat
import app.update.ProgramSource
import b3.AppConfig
import com.evvemex.app.R
import com.evvemex.sdk.giftcard.GiftCardClient
import com.evvemex.sdk.giftcard.SessionStore
import com.evvemex.sdk.pays.PaysSdk
import dagger.Module
import dagger.Provides
import formatter.DateFormatter
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.time.OffsetDateTime
import java.util.Locale
import javax.inject.Singleton

@Module
object AppModule {
    private const val GIFT_CARD_SUBSCRIPTION_KEY = "wallet-android"

    // Production: Environment names only PRE_PRODUCTION and BETA.
    private const val GIFT_CARD_ENVIRONMENT = 0

    private const val PAYS_SUBSCRIPTION_KEY = "wallet-android"

    // Pays environment: 1 staging, 2 sandbox, any other production.
    private const val PAYS_ENVIRONMENT = 0

    // The Samsung Pay partner service id.
    private const val SAMSUNG_PAY_SERVICE_ID = "wallet-android-spay"

    // Play update priorities run from 0 to 5.
    private const val FORCED_UPDATE_PRIORITY = 4

    /** Setting that puts Play's FakeAppUpdateManager in place of the Play Store. */
    const val FAKE_UPDATES_PROPERTY = "eml.update.fake"

    /**
     * Builds a new client on each call; single-instance use depends on the caller's scoping.
     */
    @Provides
    @Singleton
    fun provideGiftCardClient(context: Context): GiftCardClient =
        GiftCardClient.Builder(context)
            .setSubscriptionKey(GIFT_CARD_SUBSCRIPTION_KEY)
            .setEnvironment(GIFT_CARD_ENVIRONMENT)
            .build()

    @Provides
    @Singleton
    fun provideSessionStore(context: Context): SessionStore = SessionStore(context)

    @Provides
    @Singleton
    fun provideAnalytics(context: Context): Analytics = LogAnalytics()

    @Provides
    @Singleton
    fun provideNavigationManager(): NavigationManager = NavigationManager()

    /**
     * Unscoped, but the framework's default preferences for a given context come back as the same
     * file each time.
     */
    @Provides
    fun provideSharedPreferences(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Copies the configuration's locale list, in order, into a Kotlin list, with mapNotNull
     * dropping any null slot. Example: a device set to two locales yields a list of two.
     */
    @Provides
    fun provideLocales(context: Context): List<Locale> =
        ConfigurationCompat.getLocales(context.resources.configuration).let { list ->
            (0 until list.size()).mapNotNull { list[it] }
        }

    @Provides
    fun provideIoScheduler(): Scheduler = Schedulers.io()

    @Provides
    fun provideMainScheduler(): Scheduler = AndroidSchedulers.mainThread()

    /**
     * Unscoped, so each request captures the current time, not the time the app started.
     */
    @Provides
    fun provideOffsetDateTime(): OffsetDateTime = OffsetDateTime.now()

    @Provides
    fun provideDateFormatter(): DateFormatter = DateFormatter()

    @Provides
    fun provideAppConfig(): AppConfig =
        AppConfig(FORCED_UPDATE_PRIORITY, java.lang.Boolean.getBoolean(FAKE_UPDATES_PROPERTY))

    @Provides
    fun provideProgramSource(context: Context, preferences: SharedPreferences, appConfig: AppConfig): ProgramSource =
        ProgramSource(context, preferences, appConfig)

    /**
     * The string resources are read once, while the SDK is built, so later resource changes do not
     * reach an already-built instance.
     */
    @Provides
    @Singleton
    fun providePaysSdk(context: Context): PaysSdk =
        PaysSdk.Builder(context)
            .setSubscriptionKey(PAYS_SUBSCRIPTION_KEY)
            .setEnvironment(PAYS_ENVIRONMENT)
            .setSamsungPayServiceId(SAMSUNG_PAY_SERVICE_ID)
            .setPinPrivateKey(context.getString(R.string.pays_pin_private_key))
            .setCredentials(
                context.getString(R.string.pays_dip_application_key),
                context.getString(R.string.pays_dip_hmac_key)
            )
            .build()
}
