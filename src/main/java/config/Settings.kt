package config

import java.time.ZoneId
import javax.inject.Inject

/**
 * App-wide display settings: transaction dates and times are shown in the device's time zone.
 */
class Settings @Inject constructor() {
    val zoneId: ZoneId
        get() = ZoneId.systemDefault()
}
