/*
 * Runs one action per kind, with key as its only argument. The actions read a journey by id, the
 * journeys of a 24-hour window, the latest journey of that window, a track path or a daily
 * summary; they also set or toggle journey flags and delete a daily summary. Kinds 8, 9 and every
 * other value make calls that use no SQL. The object passed to invoke is cast to a different type
 * per kind, so the caller must supply the type that kind expects. Every SQL branch closes its
 * statement in a finally block, even when reading throws.
 */
package animation

import android.support.v4.media.session.b_2
import database.JourneyTypeConverters
import luo.gpstracker.db.entity.DailySummary
import luo.gpstracker.db.entity.JourneySummary
import preferences.PreferenceKeys
import t0.c0_2
import t0.d0_2
import t0.e0_2

/**
 * Runs one of several queries or callbacks, selected by [kind], with [key] as its argument.
 */
class SummaryQuery(
    val key: Long,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * The result type depends on kind. Kind 4 returns a JourneySummary, 6 an ArrayList, 2 and 0 an
     * entity or null, 7 a String or null, 8 null, and 9 whatever it.b returns. Kinds 1, 3, 5 and
     * all unmatched kinds return Unit. A null or wrongly typed connection makes the cast throw
     * before any SQL runs.
     */
    override fun invoke(connection: Any?): Any? = when (kind) {
        4 -> {
            (connection as r6.a_2).let { rawConnection ->
                val stmt = rawConnection.Z("SELECT * FROM journey_summary WHERE id = ?")
                // The try opens only after the statement exists, so finally never has to deal with
                // a statement that failed to be created.
                try {
                    stmt.b(1, key)
                    // Each column name is resolved once before any row is read. The resulting
                    // values are then used as the indices in the getLong, getDouble, isNull and L
                    // calls below, so the reads follow column names rather than the order that
                    // SELECT * produces.
                    val idIdx = b_2.u(stmt, "id")
                    val startTimeIdx = b_2.u(stmt, "startTime")
                    val endTimeIdx = b_2.u(stmt, "endTime")
                    val startLatitudeIdx = b_2.u(stmt, "startLatitude")
                    val startLongitudeIdx = b_2.u(stmt, "startLongitude")
                    val endLatitudeIdx = b_2.u(stmt, "endLatitude")
                    val endLongitudeIdx = b_2.u(stmt, "endLongitude")
                    val startAddressIdx = b_2.u(stmt, "startAddress")
                    val endAddressIdx = b_2.u(stmt, "endAddress")
                    val distanceIdx = b_2.u(stmt, "distance")
                    val totalTimeIdx = b_2.u(stmt, "totalTime")
                    val pausedTimeIdx = b_2.u(stmt, "pausedTime")
                    val maxSpeedIdx = b_2.u(stmt, "maxSpeed")
                    val avgSpeedIdx = b_2.u(stmt, "avgSpeed")
                    val titleIdx = b_2.u(stmt, "title")
                    val descriptionIdx = b_2.u(stmt, "description")
                    val activityTypeIdx = b_2.u(stmt, "activityType")
                    val recordTimeIdx = b_2.u(stmt, "recordTime")
                    val isViewedIdx = b_2.u(stmt, "isViewed")
                    val isFavoriteIdx = b_2.u(stmt, "isFavorite")
                    val deviceModelIdx = b_2.u(stmt, "deviceModel")
                    val isMainlandIdx = b_2.u(stmt, "isMainlandChinaData")
                    val isLatestIdx = b_2.u(stmt, "isLatestOfDay")
                    val localStartOfDayUtcIdx = b_2.u(stmt, "localStartOfDayUtc")
                    // A missing id is an error here rather than a null result, unlike kinds 2 and
                    // 0, which return null for the same case.
                    if (!stmt.U()) {
                        throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <luo.gpstracker.db.entity.JourneySummary>.")
                    }
                    // Named arguments make the order irrelevant, so id can come last. Each address
                    // column is checked with isNull first so the converter receives null for a
                    // NULL column, and each flag counts any nonzero stored value as true.
                    JourneySummary(
                        startTime = stmt.getLong(startTimeIdx),
                        endTime = stmt.getLong(endTimeIdx),
                        startLatitude = stmt.getDouble(startLatitudeIdx),
                        startLongitude = stmt.getDouble(startLongitudeIdx),
                        endLatitude = stmt.getDouble(endLatitudeIdx),
                        endLongitude = stmt.getDouble(endLongitudeIdx),
                        startAddress = JourneyTypeConverters.jsonToParsedAddress(
                            if (stmt.isNull(startAddressIdx)) null else stmt.L(startAddressIdx)
                        ),
                        endAddress = JourneyTypeConverters.jsonToParsedAddress(
                            if (stmt.isNull(endAddressIdx)) null else stmt.L(endAddressIdx)
                        ),
                        distance = stmt.getDouble(distanceIdx).toFloat(),
                        totalTime = stmt.getLong(totalTimeIdx),
                        pausedTime = stmt.getLong(pausedTimeIdx),
                        maxSpeed = stmt.getDouble(maxSpeedIdx).toFloat(),
                        avgSpeed = stmt.getDouble(avgSpeedIdx).toFloat(),
                        title = stmt.L(titleIdx),
                        description = stmt.L(descriptionIdx),
                        activityType = JourneyTypeConverters.stringToActivityType(stmt.L(activityTypeIdx)),
                        recordTime = stmt.getLong(recordTimeIdx),
                        isViewed = stmt.getLong(isViewedIdx).toInt() != 0,
                        isFavorite = stmt.getLong(isFavoriteIdx).toInt() != 0,
                        deviceModel = stmt.L(deviceModelIdx),
                        isMainlandChinaData = stmt.getLong(isMainlandIdx).toInt() != 0,
                        isLatestOfDay = stmt.getLong(isLatestIdx).toInt() != 0,
                        localStartOfDayUtc = stmt.getLong(localStartOfDayUtcIdx),
                        id = stmt.getLong(idIdx)
                    )
                } finally {
                    // This runs after both the normal return and the throw above, so the statement
                    // is released in either case.
                    stmt.close()
                }
            }
        }

        // Selects journeys whose startTime falls in the half-open range [key, key + 86400000),
        // oldest first; 86400000 is the number of milliseconds in 24 hours. With key = 0, a start
        // of 86399999 is included, while a start of 86400000 belongs to the next window.
        6 -> {
            (connection as r6.a_2).let { rawConnection ->
                val stmt = rawConnection.Z("SELECT * FROM journey_summary WHERE startTime >= ? AND startTime < ? + 86400000 ORDER BY startTime")
                try {
                    stmt.b(1, key)  // start of day
                    stmt.b(2, key)  // start of day (for end boundary)
                    val idIdx = b_2.u(stmt, "id")
                    val startTimeIdx = b_2.u(stmt, "startTime")
                    val endTimeIdx = b_2.u(stmt, "endTime")
                    val startLatitudeIdx = b_2.u(stmt, "startLatitude")
                    val startLongitudeIdx = b_2.u(stmt, "startLongitude")
                    val endLatitudeIdx = b_2.u(stmt, "endLatitude")
                    val endLongitudeIdx = b_2.u(stmt, "endLongitude")
                    val startAddressIdx = b_2.u(stmt, "startAddress")
                    val endAddressIdx = b_2.u(stmt, "endAddress")
                    val distanceIdx = b_2.u(stmt, "distance")
                    val totalTimeIdx = b_2.u(stmt, "totalTime")
                    val pausedTimeIdx = b_2.u(stmt, "pausedTime")
                    val maxSpeedIdx = b_2.u(stmt, "maxSpeed")
                    val avgSpeedIdx = b_2.u(stmt, "avgSpeed")
                    val titleIdx = b_2.u(stmt, "title")
                    val descriptionIdx = b_2.u(stmt, "description")
                    val activityTypeIdx = b_2.u(stmt, "activityType")
                    val recordTimeIdx = b_2.u(stmt, "recordTime")
                    val isViewedIdx = b_2.u(stmt, "isViewed")
                    val isFavoriteIdx = b_2.u(stmt, "isFavorite")
                    val deviceModelIdx = b_2.u(stmt, "deviceModel")
                    val isMainlandIdx = b_2.u(stmt, "isMainlandChinaData")
                    val isLatestIdx = b_2.u(stmt, "isLatestOfDay")
                    val localStartOfDayUtcIdx = b_2.u(stmt, "localStartOfDayUtc")
                    // An empty window yields an empty list, not null; otherwise each pass of the
                    // loop adds one JourneySummary, in startTime order.
                    ArrayList<JourneySummary>().apply {
                        while (stmt.U()) {
                            add(
                                JourneySummary(
                                    id = stmt.getLong(idIdx),
                                    startTime = stmt.getLong(startTimeIdx),
                                    endTime = stmt.getLong(endTimeIdx),
                                    startLatitude = stmt.getDouble(startLatitudeIdx),
                                    startLongitude = stmt.getDouble(startLongitudeIdx),
                                    endLatitude = stmt.getDouble(endLatitudeIdx),
                                    endLongitude = stmt.getDouble(endLongitudeIdx),
                                    startAddress = JourneyTypeConverters.jsonToParsedAddress(
                                        if (stmt.isNull(startAddressIdx)) null else stmt.L(startAddressIdx)
                                    ),
                                    endAddress = JourneyTypeConverters.jsonToParsedAddress(
                                        if (stmt.isNull(endAddressIdx)) null else stmt.L(endAddressIdx)
                                    ),
                                    distance = stmt.getDouble(distanceIdx).toFloat(),
                                    totalTime = stmt.getLong(totalTimeIdx),
                                    pausedTime = stmt.getLong(pausedTimeIdx),
                                    maxSpeed = stmt.getDouble(maxSpeedIdx).toFloat(),
                                    avgSpeed = stmt.getDouble(avgSpeedIdx).toFloat(),
                                    title = stmt.L(titleIdx),
                                    description = stmt.L(descriptionIdx),
                                    activityType = JourneyTypeConverters.stringToActivityType(stmt.L(activityTypeIdx)),
                                    recordTime = stmt.getLong(recordTimeIdx),
                                    isViewed = stmt.getLong(isViewedIdx).toInt() != 0,
                                    isFavorite = stmt.getLong(isFavoriteIdx).toInt() != 0,
                                    deviceModel = stmt.L(deviceModelIdx),
                                    isMainlandChinaData = stmt.getLong(isMainlandIdx).toInt() != 0,
                                    isLatestOfDay = stmt.getLong(isLatestIdx).toInt() != 0,
                                    localStartOfDayUtc = stmt.getLong(localStartOfDayUtcIdx)
                                )
                            )
                        }
                    }
                } finally {
                    stmt.close()
                }
            }
        }

        // NOT flips the stored flag, so 0 becomes 1 and 1 becomes 0, and calling this twice
        // restores the original value. An id with no row changes nothing, and the branch still
        // returns Unit.
        5 -> (connection as r6.a_2).let { rawConnection ->
            val stmt = rawConnection.Z("UPDATE journey_summary SET isFavorite = NOT isFavorite WHERE id = ?")
            try {
                stmt.b(1, key)
                stmt.U()
            } finally {
                stmt.close()
            }
            Unit
        }

        // Sets isViewed to 1 regardless of its current value, so repeated calls leave it at 1;
        // this branch offers no way back to 0.
        3 -> (connection as r6.a_2).let { rawConnection ->
            val stmt = rawConnection.Z("UPDATE journey_summary SET isViewed = ? WHERE id = ?")
            try {
                stmt.b(1, 1L)  // isViewed = true
                stmt.b(2, key)  // id
                stmt.U()
            } finally {
                stmt.close()
            }
            Unit
        }

        // Uses the same 24-hour window as kind 6 but sorts newest first and keeps one row. The
        // result is the journey that starts last in the window.
        2 -> (connection as r6.a_2).let { rawConnection ->
            val stmt =
                rawConnection.Z("SELECT * FROM journey_summary WHERE startTime >= ? AND startTime < ? + 86400000 ORDER BY startTime DESC LIMIT 1")
            try {
                stmt.b(1, key)
                stmt.b(2, key)
                val idIdx = b_2.u(stmt, "id")
                val startTimeIdx = b_2.u(stmt, "startTime")
                val endTimeIdx = b_2.u(stmt, "endTime")
                val startLatIdx = b_2.u(stmt, "startLatitude")
                val startLongIdx = b_2.u(stmt, "startLongitude")
                val endLatIdx = b_2.u(stmt, "endLatitude")
                val endLongIdx = b_2.u(stmt, "endLongitude")
                val startAddressIdx = b_2.u(stmt, "startAddress")
                val endAddressIdx = b_2.u(stmt, "endAddress")
                val distanceIdx = b_2.u(stmt, "distance")
                val totalTimeIdx = b_2.u(stmt, "totalTime")
                val pausedTimeIdx = b_2.u(stmt, "pausedTime")
                val maxSpeedIdx = b_2.u(stmt, "maxSpeed")
                val avgSpeedIdx = b_2.u(stmt, "avgSpeed")
                val titleIdx = b_2.u(stmt, "title")
                val descriptionIdx = b_2.u(stmt, "description")
                val activityTypeIdx = b_2.u(stmt, "activityType")
                val recordTimeIdx = b_2.u(stmt, "recordTime")
                val isViewedIdx = b_2.u(stmt, "isViewed")
                val isFavoriteIdx = b_2.u(stmt, "isFavorite")
                val deviceModelIdx = b_2.u(stmt, "deviceModel")
                val isMainlandIdx = b_2.u(stmt, "isMainlandChinaData")
                val isLatestIdx = b_2.u(stmt, "isLatestOfDay")
                val localStartIdx = b_2.u(stmt, "localStartOfDayUtc")
                // When the window has no row, this branch returns null instead of throwing as kind
                // 4 does.
                if (stmt.U()) {
                    JourneySummary(
                        id = stmt.getLong(idIdx),
                        startTime = stmt.getLong(startTimeIdx),
                        endTime = stmt.getLong(endTimeIdx),
                        startLatitude = stmt.getDouble(startLatIdx),
                        startLongitude = stmt.getDouble(startLongIdx),
                        endLatitude = stmt.getDouble(endLatIdx),
                        endLongitude = stmt.getDouble(endLongIdx),
                        startAddress = JourneyTypeConverters.jsonToParsedAddress(
                            if (stmt.isNull(
                                    startAddressIdx
                                )
                            ) null else stmt.L(startAddressIdx)
                        ),
                        endAddress = JourneyTypeConverters.jsonToParsedAddress(
                            if (stmt.isNull(
                                    endAddressIdx
                                )
                            ) null else stmt.L(endAddressIdx)
                        ),
                        distance = stmt.getDouble(distanceIdx).toFloat(),
                        totalTime = stmt.getLong(totalTimeIdx),
                        pausedTime = stmt.getLong(pausedTimeIdx),
                        maxSpeed = stmt.getDouble(maxSpeedIdx).toFloat(),
                        avgSpeed = stmt.getDouble(avgSpeedIdx).toFloat(),
                        title = stmt.L(titleIdx),
                        description = stmt.L(descriptionIdx),
                        activityType = JourneyTypeConverters.stringToActivityType(stmt.L(activityTypeIdx)),
                        recordTime = stmt.getLong(recordTimeIdx),
                        isViewed = stmt.getLong(isViewedIdx).toInt() != 0,
                        isFavorite = stmt.getLong(isFavoriteIdx).toInt() != 0,
                        deviceModel = stmt.L(deviceModelIdx),
                        isMainlandChinaData = stmt.getLong(isMainlandIdx).toInt() != 0,
                        isLatestOfDay = stmt.getLong(isLatestIdx).toInt() != 0,
                        localStartOfDayUtc = stmt.getLong(localStartIdx)
                    )
                } else {
                    null
                }
            } finally {
                stmt.close()
            }
        }

        // Only dataPath is selected, so it sits at index 0. The result is null when the journey
        // has no track row or when its dataPath is NULL.
        7 -> (connection as r6.a_2).let { rawConnection ->
            val stmt = rawConnection.Z("SELECT dataPath FROM track_data WHERE journeyId = ? LIMIT 1")
            try {
                stmt.b(1, key)
                // Because && short-circuits, isNull is checked only after U() has returned true.
                if (stmt.U() && !stmt.isNull(0)) {
                    stmt.L(0)
                } else {
                    null
                }
            } finally {
                stmt.close()
            }
        }

        // Deletes the daily_summary row for that day key. A key with no row deletes nothing, and
        // the branch still returns Unit.
        1 -> (connection as r6.a_2).let { rawConnection ->
            val stmt = rawConnection.Z("DELETE FROM daily_summary WHERE localStartOfDayUtc = ?")
            try {
                stmt.b(1, key)
                stmt.U()
            } finally {
                stmt.close()
            }
            Unit
        }

        // Reads the daily totals for one day key, with the distance read as Double and narrowed to
        // Float, mirroring how the insert adapter widened it. The result is null when that day has
        // no row.
        0 -> (connection as r6.a_2).let { rawConnection ->
            val stmt = rawConnection.Z("SELECT * FROM daily_summary WHERE localStartOfDayUtc = ?")
            try {
                stmt.b(1, key)
                val localStartOfDayUtcIdx = b_2.u(stmt, "localStartOfDayUtc")
                val totalDistanceDailyIdx = b_2.u(stmt, "totalDistanceDaily")
                val totalTimeDailyIdx = b_2.u(stmt, "totalTimeDaily")
                val totalRecordTimeDailyIdx = b_2.u(stmt, "totalRecordTimeDaily")
                val totalPausedTimeDailyIdx = b_2.u(stmt, "totalPausedTimeDaily")
                if (stmt.U()) {
                    DailySummary(
                        localStartOfDayUtc = stmt.getLong(localStartOfDayUtcIdx),
                        totalDistanceDaily = stmt.getDouble(totalDistanceDailyIdx).toFloat(),
                        totalTimeDaily = stmt.getLong(totalTimeDailyIdx),
                        totalRecordTimeDaily = stmt.getLong(totalRecordTimeDailyIdx),
                        totalPausedTimeDaily = stmt.getLong(totalPausedTimeDailyIdx)
                    )
                } else {
                    null
                }
            } finally {
                stmt.close()
            }
        }

        // Passes key to the connection's e() together with PreferenceKeys.storedLongKey; the
        // branch returns null whatever e() produces.
        8 -> {
            (connection as v4.a_2).e(PreferenceKeys.storedLongKey, key)
            null
        }

        // The upper 32 bits of it.a.d() are reinterpreted as a Float and then halved, so bits
        // holding 120.0f give a scale of 60.0f. The same scale is passed both to a.a_2.s and as
        // the first argument of i0.a_2.
        9 -> (connection as r1.e_2).let {
            // Half of the width packed into the upper 32 bits of the size
            val scale = Float.fromBits((it.a.d() shr 32).toInt()) / 2.0f
            val bitmap = a.a_2.s(it, scale)

            val shadowImageDrawer = i0.a_2(
                scale,
                bitmap,
                u1.l_2(key, 5),
                0,
            )

            // The value returned by it.b becomes the result of invoke for kind 9.
            it.b(shadowImageDrawer)
        }

        else -> {
            (connection as u2.k_2).f(
                e0_2.c,
                d0_2(
                    i0.b0_2.Cursor,
                    key,
                    c0_2.Middle,
                    true,
                ),
            )
            // Every kind not matched above, such as 10 or -1, ends here. Key travels as the second
            // constructor argument of d0_2, and the branch returns Unit.
            Unit
        }
    }
}
