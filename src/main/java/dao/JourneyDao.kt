package dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import database.JourneyWithDailySummary
import kotlinx.coroutines.flow.Flow
import luo.gpstracker.db.entity.JourneySummary
import luo.gpstracker.defaults.types.ActivityType
import luo.gpstracker.location.geocoding.ParsedAddress

/**
 * journey_summary. A day is the 24 hours from its localStartOfDayUtc.
 */
@Dao
interface JourneyDao {
    // 插入行程，返回新行程的 id
    @Insert
    suspend fun insertJourney(summary: JourneySummary): Long

    @Delete
    suspend fun deleteJourney(summary: JourneySummary)

    @Query("UPDATE journey_summary SET title = :title WHERE id = :id")
    suspend fun updateTitle(id: Long, title: String)

    @Query("UPDATE journey_summary SET description = :description WHERE id = :id")
    suspend fun updateDescription(id: Long, description: String)

    @Query("UPDATE journey_summary SET startAddress = :address WHERE id = :id")
    suspend fun updateStartAddress(id: Long, address: ParsedAddress?)

    @Query("UPDATE journey_summary SET endAddress = :address WHERE id = :id")
    suspend fun updateEndAddress(id: Long, address: ParsedAddress?)

    @Query("UPDATE journey_summary SET activityType = :activityType WHERE id = :id")
    suspend fun updateActivityType(id: Long, activityType: ActivityType)

    @Query("UPDATE journey_summary SET isFavorite = NOT isFavorite WHERE id = :id")
    suspend fun toggleFavorite(id: Long)

    @Query("UPDATE journey_summary SET isViewed = :isViewed WHERE id = :id")
    suspend fun updateViewed(id: Long, isViewed: Boolean)

    @Query("UPDATE journey_summary SET isLatestOfDay = :isLatestOfDay WHERE id = :id")
    suspend fun updateLatestOfDay(id: Long, isLatestOfDay: Boolean)

    // 未查看的行程数
    @Query("SELECT COUNT(*) FROM journey_summary WHERE isViewed = 0")
    fun getPendingCount(): Flow<Int>

    @Query("SELECT COALESCE(SUM(distance), 0.0) FROM journey_summary")
    fun getTotalDistance(): Flow<Float>

    @Query("SELECT COALESCE(SUM(recordTime), 0) FROM journey_summary")
    fun getTotalDuration(): Flow<Long>

    @Query("SELECT COUNT(*) FROM journey_summary")
    fun getJourneyCount(): Flow<Int>

    @Query("SELECT * FROM journey_summary ORDER BY startTime DESC")
    fun getAllJourneys(): Flow<List<JourneySummary>>

    @Query("SELECT * FROM journey_summary ORDER BY startTime DESC")
    fun getSummaryPagingSource(): PagingSource<Int, JourneySummary>

    // 行程列表，带当天的总距离与总记录时长
    @Query("""
        SELECT js.*, 
               jds.totalDistanceDaily,
               jds.totalRecordTimeDaily
        FROM journey_summary js
        LEFT JOIN daily_summary jds ON js.localStartOfDayUtc = jds.localStartOfDayUtc
        ORDER BY js.startTime DESC
    """)
    fun getJourneysWithMetricsPagingSource(): PagingSource<Int, JourneyWithDailySummary>

    @Query("SELECT * FROM journey_summary WHERE id = :id")
    fun getJourneyById(id: Long): Flow<JourneySummary?>

    // 当天的全部行程
    @Query("SELECT * FROM journey_summary WHERE startTime >= :startOfDay AND startTime < :startOfDay + 86400000 ORDER BY startTime")
    suspend fun getJourneysOfDay(startOfDay: Long): List<JourneySummary>

    // 当天最后开始的行程
    @Query("SELECT * FROM journey_summary WHERE startTime >= :startOfDay AND startTime < :startOfDay + 86400000 ORDER BY startTime DESC LIMIT 1")
    suspend fun getLatestJourneyOfDay(startOfDay: Long): JourneySummary?

    // 判断是否已有相同记录
    @Query("""
    SELECT EXISTS(
        SELECT 1 
        FROM journey_summary 
        WHERE startTime = :startTime
          AND endTime = :endTime
          AND startLatitude = :startLatitude
          AND startLongitude = :startLongitude
          AND endLatitude = :endLatitude
          AND endLongitude = :endLongitude
    )
""")
    suspend fun isJourneyExists(
        startTime: Long,
        endTime: Long,
        startLatitude: Double,
        startLongitude: Double,
        endLatitude: Double,
        endLongitude: Double
    ): Boolean
}
