/*
 * Room entity for daily_summary holding one row per day, keyed by that day's start as a UTC
 * timestamp; totals default to zero.
 */
package luo.gpstracker.db.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "daily_summary")
data class DailySummary(
    // 主键，使用当天的 UTC 时间戳
    @PrimaryKey
    val localStartOfDayUtc: Long,
    // 日总距离
    var totalDistanceDaily: Float = 0f,
    // 日总时长
    var totalTimeDaily: Long = 0L,
    // 日记录时长
    var totalRecordTimeDaily: Long = 0L,
    // 日暂停时长
    var totalPausedTimeDaily: Long = 0L
)
