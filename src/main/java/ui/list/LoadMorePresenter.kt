/*
 * Callback that a paging list invokes when it needs more items.
 */
package ui.list

interface LoadMorePresenter {

    fun onLoadMore()
}
