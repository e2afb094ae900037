package app.factory

import app.card.model.PagedList
import app.card.model.TransactionModel
import app.card.model.TransactionPagedList
import com.evvemex.app.R
import com.evvemex.sdk.common.entity.TransactionsEntity
import javax.inject.Inject

/**
 * Turns one page of the transaction history into a list page; the next page starts after the
 * last row received, and more pages exist while that offset is below the total.
 */
class TransactionRepository @Inject constructor(private val settings: LocaleSettings) {
    fun map(entity: TransactionsEntity): PagedList<TransactionModel> {
        val items = entity.transactions.map {
            TransactionModel(
                it.id.hashCode(),
                settings.formatDate(it.date),
                settings.formatTime(it.date),
                it.description,
                settings.formatAmount(it.baseAmount),
                it.category,
                R.drawable.ic_transaction,
                if (it.baseAmount.amount < 0) TYPE_DEBIT else TYPE_CREDIT
            )
        }
        val next = entity.resultOffset + entity.resultCount
        return TransactionPagedList(entity.externalAccountId, items, next < entity.totalCount).apply {
            totalCount = entity.totalCount
            nextPage = next
        }
    }

    companion object {
        const val TYPE_DEBIT = 0
        const val TYPE_CREDIT = 1
    }
}
