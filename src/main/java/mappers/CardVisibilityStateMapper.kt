package mappers

import app.card.model.CardItem
import app.format.CurrencyFormatter
import com.evvemex.sdk.common.entity.AccountReference
import com.evvemex.sdk.pays.entity.AccountSummary
import java.util.Locale
import javax.inject.Inject

/**
 * Builds the show/hide rows in card order. A card whose details failed to load keeps its row,
 * with no balance, no last digits and status 0.
 */
class CardVisibilityStateMapper @Inject constructor(
    private val locales: List<@JvmSuppressWildcards Locale>
) {
    fun map(
        cards: List<AccountReference>,
        details: Map<String, AccountSummary?>,
        artUrls: Map<String, String?>,
        hidden: List<String>
    ): List<CardItem> = cards.map { card ->
        val eaid = card.externalAccountId
        val summary = details[eaid]
        CardItem(
            eaid,
            card,
            artUrls[eaid],
            summary?.balance?.let { CurrencyFormatter.format(it, locales) } ?: "",
            summary?.cardNumber?.takeLast(4) ?: "",
            summary?.status ?: 0,
            eaid !in hidden
        )
    }
}
