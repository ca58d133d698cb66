/*
 * Prepares insert statements for three tables, chosen by kind: 0 writes a daily_summary row, 1 a
 * journey_summary row, and any other value a track_data row. w() supplies the SQL text and s()
 * fills its placeholders from the entity. The kind given to the constructor must match the entity
 * type later passed to s(), or the cast in s() throws a ClassCastException.
 */
package animation

import database.JourneyTypeConverters
import luo.gpstracker.db.entity.DailySummary
import luo.gpstracker.db.entity.JourneySummary
import luo.gpstracker.db.entity.TrackData

class SummaryInsertAdapter(val kind: Int) : hb.f_2<Any>() {
    override fun w() = when (kind) {
        // nullif(?, 0) writes an id of 0 as NULL instead of 0. The journey and track inserts abort
        // on a constraint conflict, while the daily insert below replaces the conflicting row.
        1 -> "INSERT OR ABORT INTO `journey_summary` (`id`,`startTime`,`endTime`,`startLatitude`,`startLongitude`,`endLatitude`,`endLongitude`,`startAddress`,`endAddress`,`distance`,`totalTime`,`pausedTime`,`maxSpeed`,`avgSpeed`,`title`,`description`,`activityType`,`recordTime`,`isViewed`,`isFavorite`,`deviceModel`,`isMainlandChinaData`,`isLatestOfDay`,`localStartOfDayUtc`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        0 -> "INSERT OR REPLACE INTO `daily_summary` (`localStartOfDayUtc`,`totalDistanceDaily`,`totalTimeDaily`,`totalRecordTimeDaily`,`totalPausedTimeDaily`) VALUES (?,?,?,?,?)"
        else -> "INSERT OR ABORT INTO `track_data` (`id`,`journeyId`,`dataPath`) VALUES (nullif(?, 0),?,?)"
    }

    /**
     * Placeholder numbers follow the column order of the SQL that w() returns for the same kind,
     * so a value given the wrong number lands in the wrong column.
     */
    override fun s(statement: r6.c_2, entity: Any) {
        when (kind) {
            0 -> {
                val dailySummary = entity as DailySummary
                statement.b(1, dailySummary.localStartOfDayUtc)
                statement.a(2, dailySummary.totalDistanceDaily.toDouble())
                statement.b(3, dailySummary.totalTimeDaily)
                statement.b(4, dailySummary.totalRecordTimeDaily)
                statement.b(5, dailySummary.totalPausedTimeDaily)
            }

            1 -> {
                val journeySummary = entity as JourneySummary
                statement.b(1, journeySummary.id)
                statement.b(2, journeySummary.startTime)
                statement.b(3, journeySummary.endTime)
                statement.a(4, journeySummary.startLatitude)
                statement.a(5, journeySummary.startLongitude)
                statement.a(6, journeySummary.endLatitude)
                statement.a(7, journeySummary.endLongitude)
                // Addresses are stored as JSON text. When the converter yields null, the branch
                // calls c() instead of h(), so a missing address is never passed in as a string.
                val startAddressStr = JourneyTypeConverters.parsedAddressToJson(journeySummary.startAddress)
                if (startAddressStr == null) statement.c(8) else statement.h(8, startAddressStr)
                val endAddressStr = JourneyTypeConverters.parsedAddressToJson(journeySummary.endAddress)
                if (endAddressStr == null) statement.c(9) else statement.h(9, endAddressStr)
                // Float fields are widened to Double, which loses nothing, and SummaryQuery
                // narrows them back with toFloat().
                statement.a(10, journeySummary.distance.toDouble())
                statement.b(11, journeySummary.totalTime)
                statement.b(12, journeySummary.pausedTime)
                statement.a(13, journeySummary.maxSpeed.toDouble())
                statement.a(14, journeySummary.avgSpeed.toDouble())
                statement.h(15, journeySummary.title)
                statement.h(16, journeySummary.description)
                // The activity type is stored by its enum name, and SummaryQuery maps that text
                // back with stringToActivityType.
                statement.h(17, journeySummary.activityType.name)
                statement.b(18, journeySummary.recordTime)
                // Booleans become 1L or 0L, so isViewed = true gives 1L; SummaryQuery reads any
                // nonzero value back as true.
                statement.b(19, (if (journeySummary.isViewed) 1 else 0).toLong())
                statement.b(20, (if (journeySummary.isFavorite) 1 else 0).toLong())
                statement.h(21, journeySummary.deviceModel)
                statement.b(22, (if (journeySummary.isMainlandChinaData) 1 else 0).toLong())
                statement.b(23, (if (journeySummary.isLatestOfDay) 1 else 0).toLong())
                statement.b(24, journeySummary.localStartOfDayUtc)
            }

            else -> {
                val trackDataEntity = entity as TrackData
                statement.b(1, trackDataEntity.id)
                statement.b(2, trackDataEntity.journeyId)
                statement.h(3, trackDataEntity.dataPath)
            }
        }
    }
}
