/*
 * Transaction paging that walks a date cursor backwards from the end of a range in 30-day steps.
 * setDateRange widens the dates by a day on each side and starts the cursor at the end.
 * advanceCursor steps back only when the held list has no more pages, then clamps the cursor.
 * appendPage tags each page with a load state before merging it.
 */
package app.paging

import app.card.model.PagedList
import app.card.model.TransactionModel
import app.ui2.minusDaysInZone
import app.ui2.plusDaysInZone
import java.time.OffsetDateTime
import java.time.ZoneId

class TransactionPagedData(defaultLoading: Boolean = true) : PagedLiveData<TransactionModel>(defaultLoading){
    var fromDate: OffsetDateTime? = null
        private set
    var toDate: OffsetDateTime? = null
        private set
    private var cursorDate: OffsetDateTime? = null

    /**
     * This calls advanceCursor, so the check also moves the cursor; it is true only when the new
     * cursor is still after fromDate.
     */
    private fun canLoadMore(hasMore: Boolean): Boolean =
        (advanceCursor()?.let { fromDate?.run { (it > this ) } } ?: false)  && !hasMore

    // The cursor never goes past 30 days before the end of the range
    private fun limitToToDateWindow() {
        toDate?.let { toNotNullDate ->
            cursorDate = cursorDate?.let { minOf(it, toNotNullDate.minusDays(30)) }
        }
    }

    // The cursor never goes before the start of the range
    private fun limitToFromDate() {
        fromDate?.let { fromNotNullDate ->
            cursorDate = cursorDate?.let {
                    maxOf(it, fromNotNullDate)
            }
        }
    }

    override fun appendPage(page: PagedList<TransactionModel>) {
        val loadState =
            if(page.hasMore) PagedList.LoadState.LOAD_MORE_AUTO
            else if(canLoadMore(page.hasMore))
                PagedList.LoadState.LOAD_MORE_BUTTON
            else PagedList.LoadState.NO_MORE_TRANSACTION
        page.loadState = loadState
        super.appendPage(page)
    }

    fun advanceCursor(): OffsetDateTime? {
        // hasMore is read from the value held now, before the new page is set.
        if(!currentOrDefault.hasMore) {
            cursorDate = cursorDate?.run {
                minusDaysInZone(ZoneId.systemDefault(), 30)
            }
        }
        limitToFromDate()
        // Applied last, so with a range shorter than 30 days the cursor can end before fromDate.
        limitToToDateWindow()
        return cursorDate
    }

    fun setDateRange(firstTransactionDate: OffsetDateTime?, lastTransactionDate: OffsetDateTime?) {
        // For example, a first date of day 10 and a last date of day 60 give fromDate day 9,
        // toDate day 61, and a cursor at day 61.
        fromDate = firstTransactionDate?.minusDaysInZone(ZoneId.systemDefault(), 1)
        toDate = lastTransactionDate?.plusDaysInZone(ZoneId.systemDefault(), 1)
        cursorDate = toDate
        limitToFromDate()
    }

    companion object
}
