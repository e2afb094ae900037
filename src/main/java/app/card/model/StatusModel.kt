package app.card.model

import java.time.OffsetDateTime

/**
 * Card status details.
 */
data class StatusModel(
    val id: String,
    val expiry: String,
    val cardNumber: String,
    val balance: String,
    val statusText: String,
    val firstTransactionDate: OffsetDateTime?,
    val lastTransactionDate: OffsetDateTime?,
    val requireActivation: Boolean,
    val lostStolen: Boolean,
    val requireSupport: Boolean,
    val addressRegistrationRequired: Boolean,
    val lockCardEnabled: Boolean,
    val addToWalletEnabled: Boolean,
    val addressDisplayType: FieldAccess,
    val resetPinMode: ResetPinMode,
    val panHex: String?,
    val backgroundHex: String?,
    val requires3DS: Boolean,
    val programSupports3DS: Boolean
)
