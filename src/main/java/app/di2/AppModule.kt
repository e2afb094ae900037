package app.di2

import android.content.Context
import com.evvemex.app.R
import com.evvemex.sdk.giftcard.GiftCardClient
import com.evvemex.sdk.pays.PaysSdk
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object AppModule {
    private const val GIFT_CARD_SUBSCRIPTION_KEY = "wallet-android"

    // Production: Environment names only PRE_PRODUCTION and BETA.
    private const val GIFT_CARD_ENVIRONMENT = 0

    private const val PAYS_SUBSCRIPTION_KEY = "wallet-android"

    // PaysSdk.Builder.setApiVersion takes the environment: 1 staging, 2 sandbox, any other production.
    private const val PAYS_ENVIRONMENT = 0

    // PaysSdk.Builder.setEnvironment takes the Samsung Pay partner service id.
    private const val SAMSUNG_PAY_SERVICE_ID = "wallet-android-spay"

    @Provides
    @Singleton
    fun provideGiftCardClient(context: Context): GiftCardClient =
        GiftCardClient.Builder(context)
            .setSubscriptionKey(GIFT_CARD_SUBSCRIPTION_KEY)
            .setEnvironment(GIFT_CARD_ENVIRONMENT)
            .build()

    /**
     * The Builder's fields as PaysSdk reads them: setProcessor is the key that decrypts revealed PINs,
     * setCredentials the card-details application key and HMAC key.
     */
    @Provides
    @Singleton
    fun providePaysSdk(context: Context): PaysSdk =
        PaysSdk.Builder(context)
            .setSubscriptionKey(PAYS_SUBSCRIPTION_KEY)
            .setApiVersion(PAYS_ENVIRONMENT)
            .setEnvironment(SAMSUNG_PAY_SERVICE_ID)
            .setProcessor(context.getString(R.string.pays_pin_private_key))
            .setCredentials(
                context.getString(R.string.pays_dip_application_key),
                context.getString(R.string.pays_dip_hmac_key)
            )
            .build()
}
