/*
 * Pairs a card's eaid with whether it should be hidden.
 */
package app.giftcards.visibility

data class ShowHideCardParam(
    val eaid: String,
    val isHidden: Boolean
)
