package app.card.model

/**
 * Reset pin type on card manager.
 */
enum class ResetPinMode {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes ordinal values.
     */
    NOT_APPLICABLE,
    SET_PIN,
    SHOW_PIN
}
