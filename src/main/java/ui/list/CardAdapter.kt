/*
 * Shows CardItem rows in a RecyclerView and hands every bound holder the same toggle callback,
 * which takes a string and a boolean. ItemDiffCallback decides which rows changed. Recycled
 * holders are unbound so that their switch stops reporting toggles.
 */
package ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.binding.HideCardItemBinding
import app.card.model.CardItem

class CardAdapter(
    private val context: Context,
    private val toggleListener: (String, Boolean) -> Unit
) :
    ListAdapter<CardItem, CardViewHolder>(ItemDiffCallback()) {

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.bind(getItem(position), toggleListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val binding = HideCardItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return CardViewHolder(binding)
    }

    override fun onViewRecycled(holder: CardViewHolder) {
        super.onViewRecycled(holder)
        holder.unbind()
    }
}
