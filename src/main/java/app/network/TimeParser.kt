/*
 * Parses an ISO-8601 instant string into epoch milliseconds.
 */
package app.network

import java.time.Instant
import java.time.ZoneId

object TimeParser {

    val zoneId = ZoneId.systemDefault()
    fun parseUtcTime(utcTime: String): Long? {
        // A parse failure is caught here and turned into null instead of an exception.
        return runCatching {
            Instant.parse(utcTime).toEpochMilli()
        }.getOrNull()
    }
}
