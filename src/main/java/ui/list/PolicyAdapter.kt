/*
 * Lists program policies under a single header row at position 0, with policy rows from position 1
 * on. setPolicies replaces the whole list and refreshes every row. readOnly is passed to the
 * header and, inverted, to each policy row, and row taps reach the listener. Stable ids come from
 * the policy id.
 */
package ui.list

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProgramPolicyHeaderBinding
import app.binding.ProgramPolicyItemBinding
import app.card.model.ProgramPolicyModel

class PolicyAdapter(
    private val context: Context,
    isReadOnlyPolicies: Boolean,
    private val listener: (ProgramPolicyModel) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val readOnly: Boolean
    private var policies: List<ProgramPolicyModel> = emptyList()

    init {
        // RecyclerView allows this only before an observer is registered, so it is done during
        // construction.
        setHasStableIds(true)
        readOnly = isReadOnlyPolicies
    }

    private val headerCount: Int
        get() = 1

    @SuppressLint("NotifyDataSetChanged")
    fun setPolicies(policies: List<ProgramPolicyModel>) {
        this.policies = policies
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return policies.size + headerCount
    }

    override fun getItemId(position: Int): Long {
        // The header at position 0 gives index -1, so getOrNull returns null and the base
        // getItemId (NO_ID) is used.
        return policies.getOrNull(position - headerCount)?.id?.toLong() ?: super.getItemId(position)
    }

    override fun getItemViewType(position: Int): Int {
        // Type 0 is the header and 1 a policy; onCreateViewHolder switches on these values.
        return if (position == 0) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Shifts past the header, so position 3 maps to policy index 2.
        val modelPosition = position - headerCount
        if (holder is ProgramPolicyViewHolder) {
            policies.getOrNull(modelPosition)?.also {
                holder.bind(it, !readOnly, listener)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 0) {
            val headerBinding = ProgramPolicyHeaderBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
            ProgramPolicyHeaderViewHolder(headerBinding, readOnly)
        } else {
            val itemBinding = ProgramPolicyItemBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
            ProgramPolicyViewHolder(itemBinding)
        }

    companion object
}
