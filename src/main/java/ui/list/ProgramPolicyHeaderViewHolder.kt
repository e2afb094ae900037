package ui.list

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProgramPolicyHeaderBinding

/**
 * The list's logo; the request to accept is shown only when the policies are to be accepted.
 */
class ProgramPolicyHeaderViewHolder(binding: ProgramPolicyHeaderBinding, readOnly: Boolean) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        binding.title.isVisible = !readOnly
    }
}
