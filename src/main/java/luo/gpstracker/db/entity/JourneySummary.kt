package luo.gpstracker.db.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import luo.gpstracker.defaults.types.ActivityType
import luo.gpstracker.location.geocoding.ParsedAddress

/**
 * An id of 0 means unset, so Room assigns a new key on insert. The Kotlin defaults apply only to
 * objects built in code.
 */
@Keep
@Entity(tableName = "journey_summary", indices = [Index("localStartOfDayUtc")])
data class JourneySummary(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0L,
    // 旅程开始时间
    val startTime: Long,
    // 旅程终点时间
    val endTime: Long,
    // 起点纬度
    val startLatitude: Double,
    // 起点经度
    val startLongitude: Double,
    // 终点纬度
    val endLatitude: Double,
    // 终点经度
    val endLongitude: Double,
    // 起点地址（可为空）
    val startAddress: ParsedAddress?,
    // 终点地址（可为空）
    val endAddress: ParsedAddress?,
    // 轨迹总长度
    val distance: Float,
    // 总旅程时间
    val totalTime: Long,
    // 总暂停时间
    val pausedTime: Long,
    // 最大速度
    val maxSpeed: Float,
    // 平均速度
    val avgSpeed: Float,
    // 旅程名称
    val title: String,
    // 旅程描述
    val description: String,
    // 活动类型
    val activityType: ActivityType,
    // 记录时间
    val recordTime: Long,
    // 是否被查看过
    val isViewed: Boolean = false,
    // 是否被收藏
    val isFavorite: Boolean = false,
    // 制造商和型号参数
    val deviceModel: String,
    //是否为国内数据
    val isMainlandChinaData: Boolean = false,
    //是否是当天记录的最后一条
    val isLatestOfDay: Boolean = false,
    // 按照当地时间取0点并转换为UTC时间戳
    val localStartOfDayUtc: Long
)
