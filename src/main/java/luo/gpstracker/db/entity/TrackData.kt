/*
 * Room entity for track_data: each row links a journey_summary id to a data file path.
 */
package luo.gpstracker.db.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a journey_summary row also deletes its track_data rows through the cascading foreign
 * key.
 */
@Keep
@Entity(
    tableName = "track_data",
    foreignKeys = [ForeignKey(entity = JourneySummary::class, parentColumns = ["id"], childColumns = ["journeyId"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("journeyId")]
)
data class TrackData(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0L, // 主键（自增）
    val journeyId: Long, // 关联的 journeyId
    val dataPath: String// 数据文件路径
)
