/*
 * Shows the footer of a paged list in one of four states picked from PagedList flags. These are a
 * spinner while loading, a tap-to-load button, a no-more text, or a spinner that requests more at
 * once. The caller supplies loadMore, whose argument is true for a button tap and false for a
 * request made during binding.
 */
package ui.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.PagingLoadingItemBinding
import app.card.model.PagedList

/**
 * Base view holder for showing items that allow for loading more items into a list
 */
open class LoadMoreViewHolder(open val binding: PagingLoadingItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    open fun <M : Any?> bind(model: PagedList<M>, loadMore: ((Boolean) -> Unit)) {
        // Branches are checked in order, so isLoading wins over every other flag; if no flag is
        // set, the views keep whatever state they had before.
        when {
            model.isLoading -> {
                binding.apply {
                    loadMoreProgressBar.visibility = View.VISIBLE
                    noMoreTransactionTextView.visibility = View.GONE
                    loadMoreButton.apply {
                        visibility = View.GONE
                        setOnClickListener(null)
                    }
                }
            }
            model.isLoadMoreButton -> {
                binding.apply {
                    loadMoreProgressBar.visibility = View.GONE
                    noMoreTransactionTextView.visibility = View.GONE
                    loadMoreButton.apply {
                        visibility = View.VISIBLE
                        setOnClickListener { loadMore(true) }
                    }
                }
            }
            model.isNoMoreTransaction -> {
                binding.apply {
                    loadMoreProgressBar.visibility = View.GONE
                    noMoreTransactionTextView.visibility = View.VISIBLE
                    loadMoreButton.apply {
                        visibility = View.GONE
                        setOnClickListener(null)
                    }
                }
            }
            model.isLoadMoreAuto || model.isInitialized -> {
                binding.apply {
                    loadMoreProgressBar.visibility = View.VISIBLE
                    noMoreTransactionTextView.visibility = View.GONE
                    loadMoreButton.apply {
                        visibility = View.GONE
                        setOnClickListener(null)
                    }
                }
                // Runs on every bind in this state, so each rebind while these flags stay set asks
                // for more again.
                loadMore(false)
            }
        }
    }
}
