package app.card.model

import java.time.OffsetDateTime

/**
 * Card status details.
 */
data class StatusModel(
    val cardId: String,
    val expiry: String,
    val cardNumber: String,
    val balance: String,
    val statusText: String,
    val firstTransactionDate: OffsetDateTime?,
    val lastTransactionDate: OffsetDateTime?,
    val isRequireActivation: Boolean,
    val isLostStolen: Boolean,
    val isRequireSupport: Boolean,
    val isAddressRegistrationRequired: Boolean,
    val isLockCardEnabled: Boolean,
    val isAddToWalletEnabled: Boolean,
    val addressDisplayType: FieldAccess,
    val resetPinMode: ResetPinMode,
    val panHex: String?,
    val backgroundHex: String?,
    val isRequires3DS: Boolean,
    val isProgramSupports3DS: Boolean
)
