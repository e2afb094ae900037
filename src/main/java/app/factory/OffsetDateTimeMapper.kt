package app.factory

import app.mapper.Mapper
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import javax.inject.Inject

class OffsetDateTimeMapper @Inject constructor() : Mapper<String?, OffsetDateTime?> {
    override fun map(entity: String?): OffsetDateTime? {
        // An offset or zone in the text is kept; text without one is read in the device's
        // default zone.
        return parse(entity, DateTimeFormatter.ISO_DATE_TIME)
    }

    fun parse(
        entity: String?,
        dateTimeFormatter: DateTimeFormatter
    ): OffsetDateTime? {
        // Null input gives null; text that does not parse throws DateTimeParseException.
        return entity?.let {
            ZonedDateTime.parse(it, dateTimeFormatter.withZone(ZoneId.systemDefault()))
                .toOffsetDateTime()
        }
    }
}
