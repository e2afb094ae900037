/*
 * Holds the loaded items of a paged list with its paging state: total count, next page number,
 * whether more exist, and a load state that each is* property compares to one LoadState.
 * requestPage records a pending page and resetRequest clears it.
 */
package app.card.model

import java.util.Locale

open class PagedList<T>(
    items: List<T> = emptyList(),
    more: Boolean = true
) {
    var totalCount: Int = 0
    var nextPage: Int = 0
    var items: List<T> = items
    var hasMore: Boolean = more
    /**
     * Set once from the constructor's more flag; later changes to hasMore leave it as it is.
     */
    var loadState = if (more) LoadState.INITIALIZED else LoadState.NO_MORE_TRANSACTION

    var pageRequested = 0
    var requestedPage = 0

    fun resetRequest() {
        pageRequested = 0
        requestedPage = 0
    }

    val isLoadMoreAuto: Boolean
        get() = loadState == LoadState.LOAD_MORE_AUTO

    val isNoMoreTransaction: Boolean
        get() = loadState == LoadState.NO_MORE_TRANSACTION

    val isLoadMoreButton: Boolean
        get() = loadState == LoadState.LOAD_MORE_BUTTON

    /**
     * An empty list that still expects more pages does not count as empty.
     */
    val isEmptyResult: Boolean
        get() = items.isEmpty() && !hasMore

    val isInitialized: Boolean
        get() = loadState == LoadState.INITIALIZED

    val isLoading: Boolean
        get() = loadState == LoadState.IS_LOADING

    fun requestPage(requestedPage: Int) {
        pageRequested = 1
        this.requestedPage = requestedPage
    }

    companion object {}

    override fun toString(): String {
        // For example, 3 items with more pages and nextPage 2 gives "Page[3]+ next:2".
        return String.format(Locale.US, "Page[%d]%s next:%d", items.size, if (hasMore) "+" else "", nextPage)
    }

    enum class LoadState {
        LOAD_MORE_AUTO,
        LOAD_MORE_BUTTON,
        IS_LOADING,
        NO_MORE_TRANSACTION,
        INITIALIZED
    }
}
