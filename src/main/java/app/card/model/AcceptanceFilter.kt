package app.card.model

/**
 * Filter applied to acceptance data.
 */
enum class AcceptanceFilter {
    /** Show all acceptances. */
    All,

    /** Only show accepted acceptances. */
    Accepted,

    /** Only show unaccepted acceptances. */
    Unaccepted
}
