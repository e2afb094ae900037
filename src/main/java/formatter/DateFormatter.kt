package formatter

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

/**
 * Converts dates between the API form ("1990-04-12") and the form shown in the app ("12/04/1990").
 */
class DateFormatter {
    private val apiFormat = DateTimeFormatter.ISO_LOCAL_DATE
    private val displayFormat = DateTimeFormatter.ofPattern("dd/MM/yyyy")

    fun parseApiDate(text: String): LocalDate? =
        try {
            LocalDate.parse(text, apiFormat)
        } catch (e: DateTimeParseException) {
            null
        }

    fun formatForDisplay(date: LocalDate): String = displayFormat.format(date)

    /**
     * Null for null or blank text; text in another form throws DateTimeParseException.
     */
    fun parseDisplayDate(text: String?): LocalDate? =
        text?.takeIf { it.isNotBlank() }?.let { LocalDate.parse(it, displayFormat) }

    fun formatForApi(date: LocalDate): String = apiFormat.format(date)

    /**
     * month is zero-based, as a date picker reports it.
     */
    fun formatDate(year: Int, month: Int, day: Int): String =
        formatForDisplay(LocalDate.of(year, month + 1, day))
}
