/*
 * Keeps one DailySummary per UTC start-of-day value in step with journeys. Both adjust methods
 * read the day's row through u7.f_2.I with a SummaryQuery, build new totals, and hand the result
 * to upsertDailySummary, which writes it through a SummaryUpsertBlock. Removing only changes a day
 * that already has a row, while adding creates the row when none exists.
 */
package animation

import f6.x_2
import luo.gpstracker.db.entity.DailySummary

class DailySummaryUpdater(val database: x_2) {

    val mutex = SummaryInsertAdapter(0)

    suspend fun removeFromDailySummary(
        dateStartOfDayUtc: Long,
        distance: Float,
        totalTime: Long,
        recordTime: Long,
        pausedTime: Long
    ) {
        // With no row for the day there is nothing to subtract, so the method returns without
        // writing.
        val currentSummary = u7.f_2.I(database, SummaryQuery(dateStartOfDayUtc, 0), true, false) as DailySummary?

        if (currentSummary == null) {
            return
        }

        // For example, 3.0 stored minus 5.0 removed gives -2.0, which becomes 0f; the three time
        // totals are subtracted with no floor.
        val updatedSummary = currentSummary.copy(
            // Clamp so the day's distance never drops below zero
            totalDistanceDaily = (currentSummary.totalDistanceDaily - distance).let { if (it > 0f) it else 0f },
            totalTimeDaily = currentSummary.totalTimeDaily - totalTime,
            totalRecordTimeDaily = currentSummary.totalRecordTimeDaily - recordTime,
            totalPausedTimeDaily = currentSummary.totalPausedTimeDaily - pausedTime
        )

        upsertDailySummary(updatedSummary)
    }

    suspend fun addToDailySummary(
        dateStartOfDayUtc: Long,
        distance: Float,
        totalTime: Long,
        recordTime: Long,
        pausedTime: Long
    ) {
        val currentSummary = u7.f_2.I(database, SummaryQuery(dateStartOfDayUtc, 0), true, false) as DailySummary?

        val updatedSummary = if (currentSummary != null) {
            currentSummary.copy(
                totalDistanceDaily = currentSummary.totalDistanceDaily + distance,
                totalTimeDaily = currentSummary.totalTimeDaily + totalTime,
                totalRecordTimeDaily = currentSummary.totalRecordTimeDaily + recordTime,
                totalPausedTimeDaily = currentSummary.totalPausedTimeDaily + pausedTime
            )
        } else {
            // The first journey of a day seeds the row with its own values.
            DailySummary(
                dateStartOfDayUtc,
                distance,
                totalTime,
                recordTime,
                pausedTime
            )
        }

        upsertDailySummary(updatedSummary)
    }

    suspend fun upsertDailySummary(summary: DailySummary) {
        u7.f_2.I(database, SummaryUpsertBlock(0, this, summary), false, true)
    }
}
