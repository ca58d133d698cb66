package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import luo.gpstracker.db.entity.DailySummary

/**
 * daily_summary: one row of totals per day. Both update paths read the day's row and then write it
 * back through upsertDailySummary, in one transaction.
 */
@Dao
interface DailySummaryDao {
    @Query("SELECT * FROM daily_summary WHERE localStartOfDayUtc = :dateStartOfDayUtc")
    suspend fun getDailySummary(dateStartOfDayUtc: Long): DailySummary?

    @Query("DELETE FROM daily_summary WHERE localStartOfDayUtc = :dateStartOfDayUtc")
    suspend fun deleteDailySummary(dateStartOfDayUtc: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertDailySummary(summary: DailySummary)

    @Transaction
    suspend fun removeFromDailySummary(
        dateStartOfDayUtc: Long,
        distance: Float,
        totalTime: Long,
        recordTime: Long,
        pausedTime: Long
    ) {
        // With no row for this day there is nothing to subtract from, so the method returns
        // without creating one.
        val currentSummary = getDailySummary(dateStartOfDayUtc)

        if (currentSummary == null) {
            return
        }

        // Only distance is clamped at zero; the three time fields are subtracted as they are and
        // can go negative.
        val updatedSummary = currentSummary.copy(
            // Clamp so the day's distance never drops below zero
            totalDistanceDaily = (currentSummary.totalDistanceDaily - distance).let { if (it > 0f) it else 0f },
            totalTimeDaily = currentSummary.totalTimeDaily - totalTime,
            totalRecordTimeDaily = currentSummary.totalRecordTimeDaily - recordTime,
            totalPausedTimeDaily = currentSummary.totalPausedTimeDaily - pausedTime
        )

        upsertDailySummary(updatedSummary)
    }

    @Transaction
    suspend fun addToDailySummary(
        dateStartOfDayUtc: Long,
        distance: Float,
        totalTime: Long,
        recordTime: Long,
        pausedTime: Long
    ) {
        val currentSummary = getDailySummary(dateStartOfDayUtc)

        val updatedSummary = if (currentSummary != null) {
            currentSummary.copy(
                totalDistanceDaily = currentSummary.totalDistanceDaily + distance,
                totalTimeDaily = currentSummary.totalTimeDaily + totalTime,
                totalRecordTimeDaily = currentSummary.totalRecordTimeDaily + recordTime,
                totalPausedTimeDaily = currentSummary.totalPausedTimeDaily + pausedTime
            )
        } else {
            // First entry for this day, so the new row starts from exactly this journey's values.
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
}
