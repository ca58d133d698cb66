package app.coroutine2

import app.file.deleteTrackBackup
import dao.DailySummaryDao
import dao.JourneyDao
import dao.TrackDataDao
import javax.inject.Inject
import luo.gpstracker.db.entity.JourneySummary
import luo.gpstracker.db.entity.TrackData

/**
 * The journey repository over the three DAOs. Saving and deleting a journey keep its day's
 * daily_summary row and the day's isLatestOfDay mark in step.
 */
class MultiRoleHolder @Inject constructor(
    val dao: JourneyDao,
    val trackDataDao: TrackDataDao,
    val dailySummaryDao: DailySummaryDao
) {
    // 判断是否已有相同记录
    suspend fun recordSample(
        startTime: Long,
        endTime: Long,
        startLatitude: Double,
        startLongitude: Double,
        endLatitude: Double,
        endLongitude: Double
    ): Boolean = dao.isJourneyExists(startTime, endTime, startLatitude, startLongitude, endLatitude, endLongitude)

    /**
     * 插入行程与其数据文件路径，返回新行程的 journeyId。The track file itself is written by the
     * caller (JourneyFiles.saveJourneyData) with trackData.dataPath.
     */
    suspend fun fetchTrackLength(summary: JourneySummary, trackData: TrackData): Long {
        val journeyId = dao.insertJourney(summary)
        trackDataDao.insertTrackData(trackData.copy(journeyId = journeyId))
        dailySummaryDao.addToDailySummary(
            summary.localStartOfDayUtc,
            summary.distance,
            summary.totalTime,
            summary.recordTime,
            summary.pausedTime
        )
        markLatestOfDay(summary.localStartOfDayUtc)
        return journeyId
    }

    /**
     * 删除行程、其数据文件与当天汇总中的份额；a day left without journeys loses its daily_summary row.
     */
    suspend fun deleteJourney(summary: JourneySummary) {
        val dataPath = trackDataDao.getDataPath(summary.id)
        // track_data rows go with the journey (ON DELETE CASCADE)
        dao.deleteJourney(summary)
        val day = summary.localStartOfDayUtc
        if (dao.getJourneysOfDay(day).isEmpty()) {
            dailySummaryDao.deleteDailySummary(day)
        } else {
            dailySummaryDao.removeFromDailySummary(day, summary.distance, summary.totalTime, summary.recordTime, summary.pausedTime)
            markLatestOfDay(day)
        }
        if (dataPath != null) {
            deleteTrackBackup(dataPath)
        }
    }

    // 只有当天最后开始的行程标记为 isLatestOfDay
    private suspend fun markLatestOfDay(startOfDay: Long) {
        val latest = dao.getLatestJourneyOfDay(startOfDay) ?: return
        for (journey in dao.getJourneysOfDay(startOfDay)) {
            val isLatest = journey.id == latest.id
            if (journey.isLatestOfDay != isLatest) {
                dao.updateLatestOfDay(journey.id, isLatest)
            }
        }
    }
}
