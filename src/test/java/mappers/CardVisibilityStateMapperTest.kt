/*
 * Checks that CardVisibilityStateMapper gives one row per card in the cards' order, and that a
 * card whose summary is null still gets a row, with empty last four digits and an empty balance.
 */
package mappers

import app.card.model.CardModel
import com.evvemex.sdk.pays.model.AccountSummaryModel
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

class CardVisibilityStateMapperTest {
    @Test
    fun rowsKeepCardOrderAndCardsWithoutDetails() {
        val first = CardModel("EA1001", "C100", "MC101", "au", null, "#FFFFFF")
        val second = CardModel("EA1002", "C200", "MC201", "us", null, "#1B1B1B")
        val summary = Gson().fromJson(
            """{"cardNumber": "4622XXXXXXXX1001", "status": 2, "balance": {"amount": 5, "currencyCode": "AUD"}}""",
            AccountSummaryModel::class.java
        )

        // EA1002 is in the last list and comes out unchecked, while EA1001 is not and comes out
        // checked; the 5 AUD balance reads "$5.00" under the en-AU locale.
        val rows = CardVisibilityStateMapper(listOf(Locale("en", "AU")))
            .map(listOf(first, second), mapOf("EA1001" to summary, "EA1002" to null), mapOf("EA1001" to "art.png"), listOf("EA1002"))

        assertEquals(listOf("EA1001", "EA1002"), rows.map { it.eaid })
        assertEquals(listOf("1001", ""), rows.map { it.last4 })
        assertEquals(listOf("$5.00", ""), rows.map { it.balance })
        assertEquals(listOf(true, false), rows.map { it.checked })
        assertEquals("art.png", rows[0].imageUrl)
    }
}
