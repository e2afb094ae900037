/*
 * Shifts the wall-clock date and time by whole days, then applies the offset the given zone has at
 * that local time. A daylight-saving change within the span therefore updates the offset.
 */
package app.ui2

import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId

//OffsetDateTime.*Days for the given timezone instead of the current one
fun OffsetDateTime.minusDaysInZone(zoneId: ZoneId, days: Long): OffsetDateTime {
    val local = minusDays(days).toLocalDateTime()
    return OffsetDateTime.of(local, zoneId.rules.getOffset(local))
}

fun OffsetDateTime.plusDaysInZone(zoneId: ZoneId, days: Long): OffsetDateTime {
    val local = plusDays(days).toLocalDateTime()
    return OffsetDateTime.of(local, zoneId.rules.getOffset(local))
}
