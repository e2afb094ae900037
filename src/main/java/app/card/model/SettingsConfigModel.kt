package app.card.model

/**
 * Card configuration flags used by the settings.
 */
data class SettingsConfigModel(
    val isGiftCard: Boolean,
    private val hideManagePinFeature: Boolean,
    private val isPlasticClaimable: Boolean
) {
    /**
     * Exposes hideManagePinFeature under an is-prefixed name; the constructor parameter stays
     * private.
     */
    val isHideManagePinFeature: Boolean
        get() = hideManagePinFeature
}
