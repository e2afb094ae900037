/*
 * Identifies CardItem rows by eaid and treats a row as unchanged only when the whole item is
 * equal.
 */
package ui.list

import androidx.recyclerview.widget.DiffUtil
import app.card.model.CardItem

internal class ItemDiffCallback : DiffUtil.ItemCallback<CardItem>() {
    override fun areContentsTheSame(
        oldItem: CardItem, newItem: CardItem
    ): Boolean = oldItem == newItem

    override fun areItemsTheSame(
        oldItem: CardItem, newItem: CardItem
    ): Boolean = oldItem.eaid == newItem.eaid
}
