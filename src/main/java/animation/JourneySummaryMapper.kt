/*
 * Turns rows from a bound SQL query into journey records, or reads one scalar value from a
 * statement, depending on the branch index fixed at construction. For branches 0 and 1 the caller
 * passes a connection. The method prepares the query's SQL, runs the query's binder on the
 * statement, looks up each column position once by name, then steps through every row and builds a
 * `JourneySummary`, wrapped with daily totals in branch 1. The statement is closed in a `finally`
 * block before the list is returned. Any other index expects a statement the caller already
 * prepared, binds it, and reads one value from the first row.
 */
package animation

import android.support.v4.media.session.b_2
import functions.UnaryFunction
import database.JourneyTypeConverters
import database.JourneyWithDailySummary
import luo.gpstracker.db.entity.JourneySummary
import query.BoundQuery
import sqlite.SqliteConnection
import sqlite.SqliteStatement

/**
 * Holds the query to run and `caseIndex`, which picks the branch. Both are fixed at construction,
 * so each instance always produces the same kind of result: a list of `JourneySummary`, a list of
 * `JourneyWithDailySummary`, or a single value.
 */
class JourneySummaryMapper(
    val query: BoundQuery,
    val caseIndex: Int
) : UnaryFunction {
    /**
     * The type of `p1` depends on `caseIndex`: a `SqliteConnection` for 0 and 1, a
     * `SqliteStatement` for any other value. Passing the wrong kind fails at the cast with a
     * `ClassCastException` before any SQL runs.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val connection = p1 as SqliteConnection
                // Binding has to happen after `prepare` and before the first `step`, because the
                // binder writes its parameters into this freshly prepared statement.
                val statement = connection.prepare(query.sql)
                query.binder.invoke(statement)
                // If the query matches no rows, this list is returned empty, never null.
                val list = mutableListOf<JourneySummary>()
                // Column positions and row reads all sit inside this `try`, so the statement is
                // closed even when a lookup, a conversion or a constructor throws.
                try {
                    // Each name is passed to `b_2.u` once, before the loop. The returned position
                    // is reused for every row, so per-row reads do no name lookups.
                    val idIndex = b_2.u(statement, "id")
                    val startTimeIndex = b_2.u(statement, "startTime")
                    val endTimeIndex = b_2.u(statement, "endTime")
                    val startLatitudeIndex = b_2.u(statement, "startLatitude")
                    val startLongitudeIndex = b_2.u(statement, "startLongitude")
                    val endLatitudeIndex = b_2.u(statement, "endLatitude")
                    val endLongitudeIndex = b_2.u(statement, "endLongitude")
                    val startAddressIndex = b_2.u(statement, "startAddress")
                    val endAddressIndex = b_2.u(statement, "endAddress")
                    val distanceIndex = b_2.u(statement, "distance")
                    val totalTimeIndex = b_2.u(statement, "totalTime")
                    val pausedTimeIndex = b_2.u(statement, "pausedTime")
                    val maxSpeedIndex = b_2.u(statement, "maxSpeed")
                    val avgSpeedIndex = b_2.u(statement, "avgSpeed")
                    val titleIndex = b_2.u(statement, "title")
                    val descriptionIndex = b_2.u(statement, "description")
                    val activityTypeIndex = b_2.u(statement, "activityType")
                    val recordTimeIndex = b_2.u(statement, "recordTime")
                    val isViewedIndex = b_2.u(statement, "isViewed")
                    val isFavoriteIndex = b_2.u(statement, "isFavorite")
                    val deviceModelIndex = b_2.u(statement, "deviceModel")
                    val isMainlandChinaDataIndex = b_2.u(statement, "isMainlandChinaData")
                    val isLatestOfDayIndex = b_2.u(statement, "isLatestOfDay")
                    val localStartOfDayUtcIndex = b_2.u(statement, "localStartOfDayUtc")
                    // Each `true` from `step` means one more row is ready to read. The loop ends
                    // at the first `false`, so a query with no rows adds nothing.
                    while (statement.step()) {
                        val id = statement.getLong(idIndex)
                        val startTime = statement.getLong(startTimeIndex)
                        val endTime = statement.getLong(endTimeIndex)
                        val startLatitude = statement.getDouble(startLatitudeIndex)
                        val startLongitude = statement.getDouble(startLongitudeIndex)
                        val endLatitude = statement.getDouble(endLatitudeIndex)
                        val endLongitude = statement.getDouble(endLongitudeIndex)
                        // A SQL NULL is checked before reading text, so the address converter
                        // receives Kotlin `null` rather than a text value. The same pattern is
                        // used for the end address below.
                        val startAddressJson = if (statement.isNull(startAddressIndex)) null else statement.getText(startAddressIndex)
                        val startAddress = JourneyTypeConverters.fromJsonToParsedAddress(startAddressJson)
                        val endAddressJson = if (statement.isNull(endAddressIndex)) null else statement.getText(endAddressIndex)
                        val endAddress = JourneyTypeConverters.fromJsonToParsedAddress(endAddressJson)
                        // The column is read as a `Double` and narrowed to `Float`, so extra
                        // precision is lost. For example, 12.3456789012 becomes about 12.345679.
                        // `maxSpeed` and `avgSpeed` are narrowed the same way.
                        val distance = statement.getDouble(distanceIndex).toFloat()
                        val totalTime = statement.getLong(totalTimeIndex)
                        val pausedTime = statement.getLong(pausedTimeIndex)
                        val maxSpeed = statement.getDouble(maxSpeedIndex).toFloat()
                        val avgSpeed = statement.getDouble(avgSpeedIndex).toFloat()
                        // `title`, `description` and `deviceModel` are read with no NULL check,
                        // unlike the addresses. Whatever `getText` yields for a NULL cell goes
                        // straight to the constructor.
                        val title = statement.getText(titleIndex)
                        val description = statement.getText(descriptionIndex)
                        // The stored activity text goes through
                        // `JourneyTypeConverters.toActivityType` to become the activity type value
                        // held by the record.
                        val activityType = JourneyTypeConverters.toActivityType(statement.getText(activityTypeIndex))
                        val recordTime = statement.getLong(recordTimeIndex)
                        val viewedValue = statement.getLong(isViewedIndex)
                        // Flags are stored as integers. Any nonzero value reads as true: 1 gives
                        // true, 0 gives false. The same rule is applied to the favorite,
                        // mainland-data and latest-of-day flags.
                        val isViewed = viewedValue.toInt() != 0
                        val favoriteValue = statement.getLong(isFavoriteIndex)
                        val isFavorite = favoriteValue.toInt() != 0
                        val deviceModel = statement.getText(deviceModelIndex)
                        val mainlandChinaValue = statement.getLong(isMainlandChinaDataIndex)
                        val isMainlandChinaData = mainlandChinaValue.toInt() != 0
                        val latestOfDayValue = statement.getLong(isLatestOfDayIndex)
                        val isLatestOfDay = latestOfDayValue.toInt() != 0
                        val localStartOfDayUtc = statement.getLong(localStartOfDayUtcIndex)
                        // The arguments are positional, so their order must match the
                        // `JourneySummary` constructor exactly. Swapping two values of the same
                        // type, such as `startTime` and `endTime`, would still compile.
                        list.add(
                            JourneySummary(
                                id,
                                startTime,
                                endTime,
                                startLatitude,
                                startLongitude,
                                endLatitude,
                                endLongitude,
                                startAddress,
                                endAddress,
                                distance,
                                totalTime,
                                pausedTime,
                                maxSpeed,
                                avgSpeed,
                                title,
                                description,
                                activityType,
                                recordTime,
                                isViewed,
                                isFavorite,
                                deviceModel,
                                isMainlandChinaData,
                                isLatestOfDay,
                                localStartOfDayUtc
                            )
                        )
                    }
                } finally {
                    // Closing here runs on both normal exit and exceptions. That makes the
                    // statement unusable after this branch returns.
                    statement.close()
                }
                // The list is returned only after the `finally` block has closed the statement, so
                // all row data has already been copied into Kotlin objects.
                return list
            }
            1 -> {
                val connection = p1 as SqliteConnection
                val statement = connection.prepare(query.sql)
                query.binder.invoke(statement)
                // Same flow as branch 0, but each row also carries two per-day totals. The query
                // for this branch must therefore return the two extra columns `totalDistanceDaily`
                // and `totalRecordTimeDaily`.
                val list = mutableListOf<JourneyWithDailySummary>()
                try {
                    val idIndex = b_2.u(statement, "id")
                    val startTimeIndex = b_2.u(statement, "startTime")
                    val endTimeIndex = b_2.u(statement, "endTime")
                    val startLatitudeIndex = b_2.u(statement, "startLatitude")
                    val startLongitudeIndex = b_2.u(statement, "startLongitude")
                    val endLatitudeIndex = b_2.u(statement, "endLatitude")
                    val endLongitudeIndex = b_2.u(statement, "endLongitude")
                    val startAddressIndex = b_2.u(statement, "startAddress")
                    val endAddressIndex = b_2.u(statement, "endAddress")
                    val distanceIndex = b_2.u(statement, "distance")
                    val totalTimeIndex = b_2.u(statement, "totalTime")
                    val pausedTimeIndex = b_2.u(statement, "pausedTime")
                    val maxSpeedIndex = b_2.u(statement, "maxSpeed")
                    val avgSpeedIndex = b_2.u(statement, "avgSpeed")
                    val titleIndex = b_2.u(statement, "title")
                    val descriptionIndex = b_2.u(statement, "description")
                    val activityTypeIndex = b_2.u(statement, "activityType")
                    val recordTimeIndex = b_2.u(statement, "recordTime")
                    val isViewedIndex = b_2.u(statement, "isViewed")
                    val isFavoriteIndex = b_2.u(statement, "isFavorite")
                    val deviceModelIndex = b_2.u(statement, "deviceModel")
                    val isMainlandChinaDataIndex = b_2.u(statement, "isMainlandChinaData")
                    val isLatestOfDayIndex = b_2.u(statement, "isLatestOfDay")
                    val localStartOfDayUtcIndex = b_2.u(statement, "localStartOfDayUtc")
                    // These two positions exist only in this branch. Every other lookup matches
                    // branch 0 one for one.
                    val totalDistanceDailyIndex = b_2.u(statement, "totalDistanceDaily")
                    val totalRecordTimeDailyIndex = b_2.u(statement, "totalRecordTimeDaily")
                    while (statement.step()) {
                        // The daily totals are read before the journey fields. Order within a row
                        // does not change the result, because every read uses an explicit column
                        // position.
                        val totalDistanceDaily = statement.getDouble(totalDistanceDailyIndex).toFloat()
                        val totalRecordTimeDaily = statement.getLong(totalRecordTimeDailyIndex)
                        val id = statement.getLong(idIndex)
                        val startTime = statement.getLong(startTimeIndex)
                        val endTime = statement.getLong(endTimeIndex)
                        val startLatitude = statement.getDouble(startLatitudeIndex)
                        val startLongitude = statement.getDouble(startLongitudeIndex)
                        val endLatitude = statement.getDouble(endLatitudeIndex)
                        val endLongitude = statement.getDouble(endLongitudeIndex)
                        val startAddressJson = if (statement.isNull(startAddressIndex)) null else statement.getText(startAddressIndex)
                        val startAddress = JourneyTypeConverters.fromJsonToParsedAddress(startAddressJson)
                        val endAddressJson = if (statement.isNull(endAddressIndex)) null else statement.getText(endAddressIndex)
                        val endAddress = JourneyTypeConverters.fromJsonToParsedAddress(endAddressJson)
                        val distance = statement.getDouble(distanceIndex).toFloat()
                        val totalTime = statement.getLong(totalTimeIndex)
                        val pausedTime = statement.getLong(pausedTimeIndex)
                        val maxSpeed = statement.getDouble(maxSpeedIndex).toFloat()
                        val avgSpeed = statement.getDouble(avgSpeedIndex).toFloat()
                        val title = statement.getText(titleIndex)
                        val description = statement.getText(descriptionIndex)
                        val activityType = JourneyTypeConverters.toActivityType(statement.getText(activityTypeIndex))
                        val recordTime = statement.getLong(recordTimeIndex)
                        val viewedValue = statement.getLong(isViewedIndex)
                        val isViewed = viewedValue.toInt() != 0
                        val favoriteValue = statement.getLong(isFavoriteIndex)
                        val isFavorite = favoriteValue.toInt() != 0
                        val deviceModel = statement.getText(deviceModelIndex)
                        val mainlandChinaValue = statement.getLong(isMainlandChinaDataIndex)
                        val isMainlandChinaData = mainlandChinaValue.toInt() != 0
                        val latestOfDayValue = statement.getLong(isLatestOfDayIndex)
                        val isLatestOfDay = latestOfDayValue.toInt() != 0
                        val localStartOfDayUtc = statement.getLong(localStartOfDayUtcIndex)
                        // The journey fields build an inner `JourneySummary`, and the two daily
                        // totals sit beside it in the wrapper. The inner argument order must match
                        // branch 0.
                        list.add(
                            JourneyWithDailySummary(
                                JourneySummary(
                                    id,
                                    startTime,
                                    endTime,
                                    startLatitude,
                                    startLongitude,
                                    endLatitude,
                                    endLongitude,
                                    startAddress,
                                    endAddress,
                                    distance,
                                    totalTime,
                                    pausedTime,
                                    maxSpeed,
                                    avgSpeed,
                                    title,
                                    description,
                                    activityType,
                                    recordTime,
                                    isViewed,
                                    isFavorite,
                                    deviceModel,
                                    isMainlandChinaData,
                                    isLatestOfDay,
                                    localStartOfDayUtc
                                ),
                                totalDistanceDaily,
                                totalRecordTimeDaily
                            )
                        )
                    }
                } finally {
                    // As in branch 0, the statement is closed whether or not building the list
                    // succeeded.
                    statement.close()
                }
                return list
            }
            else -> {
                // Here the caller supplies an already prepared statement. This branch binds and
                // steps it, but never prepares or closes it, so the statement's lifetime stays
                // with the caller.
                val statement = p1 as SqliteStatement
                query.binder.invoke(statement)
                // Only the first row is read. If `step` returns true, the result is
                // `firstColumnValue()`. If there is no row, the result is the `Int` 0. For
                // example, a count query over an empty table with no row returned yields 0.
                return if (statement.step()) statement.firstColumnValue() else 0
            }
        }
    }
}
