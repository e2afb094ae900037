/*
 * LiveData holding a growing paged list: each appended page is placed after the items already held
 * and becomes the new value. An absent value or a reset falls back to an empty list whose more
 * flag is the constructor's default.
 */
package app.paging

import androidx.lifecycle.LiveData
import app.card.model.Identifiable
import app.card.model.PagedList

open class PagedLiveData<T: Identifiable>(private val defaultLoading: Boolean) :
    LiveData<PagedList<T>>(PagedList(more = defaultLoading))  {

    private fun setLoadingState(loading: Boolean) {
        setValue(PagedList(more = loading))
    }

    open fun appendPage(page: PagedList<T>) {
        val current = super.getValue()
        // The appended page starts after the items that were already loaded
        val offset = if (current != null) {
            val loadedCount = current.items.size
            val currentItems = current.items.toMutableList()
            currentItems.addAll(page.items)
            // The incoming page object is reused with the combined items; for example, 20 loaded
            // plus 10 new gives 30 items and offset 20.
            page.items = currentItems
            loadedCount
        } else 0
        page.requestPage(offset)
        setValue(page)
    }

    open val currentOrDefault: PagedList<T>
        get() = super.getValue() ?: PagedList(more = defaultLoading)

    fun resetToDefault() {
        setLoadingState(defaultLoading)
    }

    public override fun setValue(page: PagedList<T>) {
        super.setValue(page)
    }
}
