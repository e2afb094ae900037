package app.format

import com.evvemex.sdk.common.entity.CurrencyAmount
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

object CurrencyFormatter {
    /**
     * Formats in the amount's own currency, using the first of the user's locales whose country
     * has that currency (so AUD shows as "$10.00" for en-AU), else the first locale ("A$10.00" for
     * en-US).
     */
    fun format(amount: CurrencyAmount, locales: List<Locale>): String {
        val currency = Currency.getInstance(amount.code)
        val locale = locales.firstOrNull { it.country.isNotEmpty() && Currency.getInstance(it) == currency }
            ?: locales.firstOrNull() ?: Locale.getDefault()
        return NumberFormat.getCurrencyInstance(locale).apply { this.currency = currency }.format(amount.amount)
    }
}
