/*
 * Puts a check-circle icon above a row's text, tinted with the primary light text color. All setup
 * happens once in init, so the holder has no bind step.
 */
package ui.list

import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.evvemex.app.R
import app.binding.NoTransactionItemBinding

class CheckIconViewHolder(
    binding: NoTransactionItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        val checkDrawable =
            VectorDrawableCompat.create(
                itemView.context.resources, R.drawable.ic_check_circle, null
            )
        val color = ContextCompat.getColor(itemView.context, R.color.textPrimaryLight)
        // If the vector can't be created, create returns null and the row gets no top icon.
        checkDrawable?.also {
            it.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                color, BlendModeCompat.SRC_ATOP
            )
        }
        binding.root.setCompoundDrawablesWithIntrinsicBounds(null, checkDrawable, null, null)
    }
}
