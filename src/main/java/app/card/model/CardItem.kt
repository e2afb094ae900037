package app.card.model

import com.evvemex.sdk.common.entity.AccountReference

/**
 * One row of the show/hide cards list; checked means the card is visible.
 */
data class CardItem(
    val eaid: String,
    val card: AccountReference,
    val imageUrl: String?,
    val balance: String,
    val last4: String,
    val statusCode: Int,
    val checked: Boolean
)
