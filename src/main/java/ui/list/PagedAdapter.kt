package ui.list

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.PagingLoadingItemBinding
import app.card.model.Identifiable
import app.card.model.PagedList
import java.util.Locale

/**
 * A [RecyclerView.Adapter] that is designed for viewing a collection of items that "loads more"
 * items as the users scrolls.
 *
 * @param <M> The model item
 * @param <P> The load more presenter
 */
abstract class PagedAdapter<M : Identifiable, P : LoadMorePresenter> /**
 * @param context Context used to inflate basic items
 */
constructor(
    context: Context,
    /**
     * Interface to handle things like `loadMore` event.
     */
    private val presenter: P,
    defaultLoading: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Placeholder until setModel is called. defaultLoading decides whether the footer starts as a
     * spinner.
     */
    private var model: PagedList<M> = PagedList<M>().apply { if (defaultLoading) loadState = PagedList.LoadState.IS_LOADING }

    private var firstModel = true
    private var loadingRemoved = false
    /**
     * Main-looper handler used to defer resetting a model's request until after this call.
     */
    private val handler: Handler = Handler(context.mainLooper)

    /**
     * Override to add additional headers to the list that are not part of the model.
     *
     * @return The number of headers in the list
     */
    open val headerCount: Int
        get() = 0

    protected fun getInflater(): LayoutInflater = inflater

    private fun log(message: String) {
    }

    /**
     * @param rowPosition Position in the list
     * @return The model item at that position in the list
     */
    protected fun getModelAt(rowPosition: Int): M? {
        val position = rowToModel(rowPosition)
        // Returns null for header rows and the trailing load-more row.
        return if (position in 0 until model.items.size) model.items[position] else null
    }

    /**
     * @param modelPosition The position in the internal model data list
     * @return The position of that item in this list, taking into account any headers
     */
    protected fun modelToRow(modelPosition: Int): Int {
        // With 2 headers, model item 0 is row 2.
        return modelPosition + headerCount
    }

    /**
     * @param rowPosition The position of this item in the list
     * @return The position of this item in the internal model data, accounts for headers
     */
    protected fun rowToModel(rowPosition: Int): Int {
        return rowPosition - headerCount
    }

    protected fun getModelCount(): Int = model.items.size

    protected val isComplete: Boolean
        get() = model.isEmptyResult

    fun setModel(model: PagedList<M>) {
        log("setModel: $model")
        // A full refresh is used for the first model, for request 0, or when either the old or new
        // model has zero total. Otherwise only the requested change is applied.
        if (firstModel || model.pageRequested == 0 || model.totalCount == 0
            || this.model.totalCount == 0
        ) {
            this.model = model
            log("notify changed")
            notifyDataSetChanged()
        } else {
            // requestedPage is used as the model index where the change starts, shifted past the
            // headers.
            val modelPosition = modelToRow(model.requestedPage)
            // Requested change: 1 = page loaded, 2 = item added, 3 = item removed
            when (model.pageRequested) {
                1 -> {
                    log("Paged at $modelPosition")
                    val wasLoading = this.model.isLoading
                    this.model = model
                    // The old footer sat at modelPosition, so it is removed before the new rows
                    // are inserted there.
                    if (wasLoading) {
                        // Remove the loading item first
                        loadingRemoved = true
                        log(String.format(Locale.US, "notify loading view removed from %d", modelPosition))
                        notifyItemRemoved(modelPosition)
                    }
                    // Every row from modelPosition to the end, including any new footer, is
                    // reported as inserted. For example, with 1 header and a change at model 20
                    // (row 21), an itemCount of 42 gives 21 inserted.
                    val count: Int = itemCount - modelPosition
                    log(String.format(Locale.US, "notify %d inserted at %d", count, modelPosition))
                    loadingRemoved = false
                    notifyItemRangeInserted(modelPosition, count)
                }
                2 -> {
                    this.model = model
                    log("Added at $modelPosition")
                    notifyItemInserted(modelPosition)
                }
                3 -> {
                    this.model = model
                    log("Removed at $modelPosition")
                    notifyItemRemoved(modelPosition)
                }
            }
        }
        firstModel = false
        // Reset our request now that we've handled it
        if (model.pageRequested != 0) {
            // Posted so the request is cleared after RecyclerView processes these notifications.
            // This model is now this.model.
            handler.post { model.resetRequest() }
        }
    }

    override fun getItemCount(): Int {
        // One extra footer row stays until the result is complete. For example, 1 header and 10
        // items that are not complete give 12.
        return headerCount + getModelCount() + if (isComplete) 0 else 1
    }

    override fun getItemId(position: Int): Long {
        if (!hasStableIds()) {
            return RecyclerView.NO_ID
        }
        val item: M? = getModelAt(position)
        // The footer gets NO_ID - 1 (-2) and a header at position p gets -p - 3 (-3, -4, …), so
        // neither collides with NO_ID.
        val id = item?.id ?: if (position >= headerCount) {
            // This is the loading more view
            return RecyclerView.NO_ID - 1
        } else {
            // Header, set ID at negative of position
            -position - 3
        }
        return id.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        val modelPosition = rowToModel(position)
        // Every row outside the model, headers included, returns -1, which onCreateViewHolder
        // turns into a load-more row.
        return if (modelPosition < 0 || modelPosition >= model.items.size) {
            -1
        } else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LoadMoreViewHolder) {
            holder.bind(model) {
                presenter.onLoadMore()
                if (it) {
                    // Notify item changed so that it can update if not going to load more
                    notifyItemChanged(holder.adapterPosition)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == -1) {
            val itemBinding = PagingLoadingItemBinding.inflate(inflater, parent, false)
            LoadMoreViewHolder(itemBinding)
        } else {
            // Subclasses must create every type other than -1, including the 0 returned for model
            // rows.
            throw IllegalStateException("Super class should handle creating its own view types: ${this::class.simpleName}")
        }
    }

    companion object
}
