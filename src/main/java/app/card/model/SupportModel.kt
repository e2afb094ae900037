package app.card.model

/**
 * Support links of an account.
 */
data class SupportModel(
    val links: List<LinkModel>,
    val eaid: String
)
