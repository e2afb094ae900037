/*
 * Extension functions that copy selected values out of a ConfigEntity into the app's smaller
 * config models, building a new model on each call.
 */
package app.card.model

import com.evvemex.sdk.giftcard.entity.ConfigEntity

fun ConfigEntity.toClaimConfig(): ClaimConfigModel {
   return ClaimConfigModel(
       authType = authType
   )
}

/**
 * The username is not read from the entity; it comes from the caller and may be null.
 */
fun ConfigEntity.toLoginConfig(username: String?): LoginConfigModel {
    return LoginConfigModel(
        authType = authType,
        isSmsEnabled = isSmsEnabled,
        isPasswordless = isPasswordless,
        username = username,
        isPlasticClaimable = isPlasticClaimable
    )
}

/**
 * The arguments are positional: the gift-card flag, the result of hideManagePinFeature(), then the
 * plastic-claimable flag.
 */
fun ConfigEntity.toFeatureConfig(): SettingsConfigModel {
    return SettingsConfigModel(
        isGiftCard,
        hideManagePinFeature(),
        isPlasticClaimable
    )
}
