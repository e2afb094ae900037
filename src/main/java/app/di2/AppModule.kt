package app.di2

import android.content.Context
import com.evvemex.sdk.giftcard.GiftCardClient
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object AppModule {
    private const val GIFT_CARD_SUBSCRIPTION_KEY = "wallet-android"

    // Production: Environment names only PRE_PRODUCTION and BETA.
    private const val GIFT_CARD_ENVIRONMENT = 0

    @Provides
    @Singleton
    fun provideGiftCardClient(context: Context): GiftCardClient =
        GiftCardClient.Builder(context)
            .setSubscriptionKey(GIFT_CARD_SUBSCRIPTION_KEY)
            .setEnvironment(GIFT_CARD_ENVIRONMENT)
            .build()
}
