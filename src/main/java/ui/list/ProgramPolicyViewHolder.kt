package ui.list

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProgramPolicyItemBinding
import app.card.model.ProgramPolicyModel

/**
 * A policy row: tapping it reports the policy; the checkbox only shows whether it is accepted.
 */
class ProgramPolicyViewHolder(private val binding: ProgramPolicyItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(model: ProgramPolicyModel, checkable: Boolean, listener: (ProgramPolicyModel) -> Unit) {
        binding.apply {
            title.text = model.getTitle(root.context, false)
            checkbox.isVisible = checkable
            checkbox.isClickable = false
            checkbox.isChecked = model.isAccepted
            root.setOnClickListener { listener(model) }
        }
    }
}
