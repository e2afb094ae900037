package app.factory

import app.mapper.Mapper
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import javax.inject.Inject

class OffsetDateTimeMapper @Inject constructor() : Mapper<String?, OffsetDateTime?> {
    override fun map(entity: String?): OffsetDateTime? {
        // Any offset or zone in the text is dropped by LocalDateTime, and the device's default
        // zone is applied instead.
        return parse(entity, DateTimeFormatter.ISO_DATE_TIME)
    }

    fun parse(
        entity: String?,
        dateTimeFormatter: DateTimeFormatter
    ): OffsetDateTime? {
        // Null input gives null; text that does not parse throws DateTimeParseException.
        return entity?.let {
            LocalDateTime.parse(it, dateTimeFormatter)
                .atZone(ZoneId.systemDefault())
                .toOffsetDateTime()
        }
    }
}
