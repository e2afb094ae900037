/*
 * Formats a transaction's date, time and amount for display in the first of the injected locales,
 * or in the device default when that list is empty. Dates are first moved into the time zone from
 * settings, so the shown day and time follow that zone, not the device's.
 */
package app.factory

import app.format.CurrencyFormatter
import com.evvemex.sdk.common.entity.CurrencyAmount
import config.Settings
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * Formats transaction values for the user's first locale.
 */
class LocaleSettings @Inject constructor(
    private val settings: Settings,
    private val locales: List<@JvmSuppressWildcards Locale>
) {
    /**
     * Worked out again on every access, never cached.
     */
    private val locale: Locale get() = locales.firstOrNull() ?: Locale.getDefault()

    fun formatDate(date: Date): String = format(date, DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))

    fun formatTime(date: Date): String = format(date, DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))

    fun formatAmount(amount: CurrencyAmount): String = CurrencyFormatter.format(amount, locales)

    private fun format(date: Date, formatter: DateTimeFormatter): String =
        formatter.withLocale(locale).format(date.toInstant().atZone(settings.zoneId))
}
