/*
 * Maps fake transaction pages into paged data with an Australian English locale and checks the
 * paging fields, the amount text and the debit type. It also appends a mapped page to
 * TransactionPagedData and checks which currency symbol CurrencyFormatter picks for a list of
 * locales. Each fake page holds count identical transactions of -4.80 AUD.
 */
package app.factory

import com.evvemex.sdk.common.entity.CurrencyAmount
import com.evvemex.sdk.common.entity.TransactionInfo
import com.evvemex.sdk.common.entity.TransactionsEntity
import android.os.Looper
import app.paging.TransactionPagedData
import config.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class TransactionRepositoryTest {
    private val repository = TransactionRepository(LocaleSettings(Settings(), listOf(Locale("en", "AU"))))

    private fun amount(value: Double) = object : CurrencyAmount {
        override fun getAmount() = value
        override fun getCode() = "AUD"
    }

    private fun page(offset: Int, count: Int, total: Int) = object : TransactionsEntity {
        override fun getExternalAccountId() = "EA1001"
        override fun getResultCount() = count
        override fun getResultOffset() = offset
        override fun getTotalCount() = total
        override fun getTransactions() = (0 until count).map {
            object : TransactionInfo {
                override fun getDate() = Date()
                override fun getDescription() = "Coffee"
                override fun getId() = "T$it"
                override fun getCategory() = "Food & drink"
                override fun getBaseAmount() = amount(-4.8)
            }
        }
    }

    @Test
    fun aPageBeforeTheEndPointsAtTheNextOffset() {
        // At offset 0 with 20 results out of 24, nextPage is 0 + 20 = 20 and more remain.
        val first = repository.map(page(0, 20, 24))

        assertTrue(first.hasMore)
        assertEquals(20, first.nextPage)
        assertEquals("-$4.80", first.items[0].amount)
        assertEquals(TransactionRepository.TYPE_DEBIT, first.items[0].type)
    }

    @Test
    fun theLastPageHasNoMore() {
        // Offset 20 plus 4 results reaches the total of 24, so no more pages are expected.
        val last = repository.map(page(20, 4, 24))

        assertFalse(last.hasMore)
        assertEquals(24, last.nextPage)
        assertEquals(24, last.totalCount)
    }

    @Test
    fun aPageAppendedRightAfterTheListIsMadeIsKept() {
        val transactions = TransactionPagedData()

        transactions.appendPage(repository.map(page(0, 20, 24)))
        // The main looper is run to idle before value is read, so any work the append queued on
        // the main thread has happened.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(20, transactions.value!!.items.size)
    }

    @Test
    fun amountsShowInTheirOwnCurrency() {
        assertEquals("A$10.00", app.format.CurrencyFormatter.format(amount(10.0), listOf(Locale.US)))
        // With only en-US in the list the AUD amount needs the A$ prefix; once en-AU is in the
        // list it shows as a plain $.
        assertEquals("$10.00", app.format.CurrencyFormatter.format(amount(10.0), listOf(Locale.US, Locale("en", "AU"))))
    }
}
