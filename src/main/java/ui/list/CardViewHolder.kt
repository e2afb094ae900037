/*
 * Fills one card row from a CardItem. The card image is loaded each time without the memory or
 * disk cache, and the card's own drawable is the error fallback. unbind clears the views and
 * detaches the switch listener, so a recycled row doesn't report toggles for its former item.
 */
package ui.list

import androidx.recyclerview.widget.RecyclerView
import app.binding.HideCardItemBinding
import app.card.model.CardItem
import app.factory.AccountMapper
import app.ui2.CardArtLoader
import app.ui2.getCardDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class CardViewHolder(private val binding: HideCardItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(model: CardItem, listener: (String, Boolean) -> Unit) {
        Glide.with(binding.root)
            .load(model.imageUrl)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .error(model.card.getCardDrawable())
            .let { CardArtLoader.addCardArtListener(it) }
            .into(binding.cardImageView)
        binding.apply {
            balanceView.text = model.balance
            last4View.text = "**** ${model.last4}"
            eaidView.text = model.eaid
            statusView.text = AccountMapper.getStatusText(root.context, model.statusCode)
            // Setting the checked state before attaching the new listener keeps this programmatic
            // change from reaching that listener.
            visibleSwitch.isChecked = model.checked
            visibleSwitch.setOnCheckedChangeListener { _, isChecked ->
                listener(model.eaid, isChecked)
            }
        }
    }

    fun unbind() {
        binding.apply {
            cardImageView.setImageDrawable(null)
            balanceView.text = null
            last4View.text = null
            eaidView.text = null
            statusView.text = null
            visibleSwitch.setOnCheckedChangeListener(null)
        }
    }
}
