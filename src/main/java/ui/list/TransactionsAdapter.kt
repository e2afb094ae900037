/*
 * Shows the home screen's transactions on top of PagedAdapter, which keeps the items, the count
 * and its own row types; this class adds the transaction row and the empty row. When isComplete is
 * true the list is a single empty row, whatever items the base holds. Otherwise the count and view
 * types come from the base, and each type not handled here goes back to it.
 */
package ui.list

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.NoTransactionItemBinding
import app.binding.TransactionItemBinding
import app.card.model.TransactionModel
import ui.decoration.ListHeaderDecoration

/**
 * The home screen's transactions: one row each, the "no transactions" row once the list is known
 * to be empty, and the load-more footer while more may come.
 */
class TransactionsAdapter(
    context: Context,
    presenter: LoadMorePresenter,
    private val onClick: (TransactionModel) -> Unit
) : PagedAdapter<TransactionModel, LoadMorePresenter>(context, presenter, true), ListHeaderDecoration.HeaderAdapter {

    override fun getItemCount(): Int = if (isComplete) 1 else super.getItemCount()

    override fun getItemViewType(position: Int): Int = if (isComplete) TYPE_EMPTY else super.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_TRANSACTION -> TransactionViewHolder(TransactionItemBinding.inflate(getInflater(), parent, false))
        TYPE_EMPTY -> CheckIconViewHolder(NoTransactionItemBinding.inflate(getInflater(), parent, false))
        else -> super.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = getModelAt(position)
        // Any row that is not a transaction row with a model, including the empty row, is bound by
        // the base class.
        if (holder is TransactionViewHolder && model != null) holder.bind(model) else super.onBindViewHolder(holder, position)
    }

    /**
     * Gives null when there is no model at the position, so that row gets no header text from the
     * decoration.
     */
    override fun getHeaderText(position: Int): String? = getModelAt(position)?.date

    private inner class TransactionViewHolder(private val binding: TransactionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(model: TransactionModel) = binding.apply {
            transactionImageView.setImageResource(model.icon)
            transactionDescriptionView.text = model.description
            transactionTimeView.text = model.time
            transactionAmountView.text = model.amount
            // The click reports the model this row was last bound with, through the adapter's
            // onClick.
            root.setOnClickListener { onClick(model) }
        }
    }

    private companion object {
        /**
         * Any view type other than these two is created by the base class, so its own row types
         * must differ from these values.
         */
        const val TYPE_TRANSACTION = 0
        const val TYPE_EMPTY = 1
    }
}
