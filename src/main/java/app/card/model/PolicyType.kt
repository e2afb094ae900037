/*
 * Maps each policy kind to its string value; fromValue turns any unrecognized string into ALL.
 */
package app.card.model

enum class PolicyType(val value: String) {
    TERMS("terms"),
    PRIVACY("privacy"),
    AGREEMENT("agreement"),
    ALL("all");

    companion object {
        fun fromValue(value: String) = when (value) {
            "terms" -> TERMS
            "privacy" -> PRIVACY
            "agreement" -> AGREEMENT
            else -> ALL
        }
    }
}
