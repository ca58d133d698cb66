/*
 * Exercises journey storage end to end through MultiRoleHolder. The tests save a summary together
 * with its track data row and compressed file, read totals and daily summaries back, edit fields
 * and delete. They also check duplicates, the latest-of-day flag, history paging and an unknown
 * activity type. Journeys are built with journey(), stored with save() and read with byId().
 * open() builds a fresh repository before each test, and close() closes every Room instance that
 * database() opened.
 */
package luo.gpstracker.db

import app.coroutine2.MultiRoleHolder
import app.file.JourneyFiles
import app.file.loadTrackBackup
import androidx.paging.PagingSource
import app.tracking.TrackPoint
import com.google.android.gms.maps.model.LatLng
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import luo.gpstracker.db.entity.JourneySummary
import luo.gpstracker.db.entity.TrackData
import luo.gpstracker.defaults.types.ActivityType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The journey store through the app's repository, on Robolectric's SQLite at its default mode. */
@RunWith(RobolectricTestRunner::class)
class JourneyRepositoryTest {
    /**
     * A whole number of days since the epoch, so day plus any hour below 24 floors to a
     * localStartOfDayUtc equal to day. The daily summary lookups use this key.
     */
    private val day = 1_765_756_800_000L
    private val hour = 3_600_000L
    /**
     * Every instance that database() opens is kept here, so close() can shut all three after each
     * test.
     */
    private val databases = mutableListOf<AppDatabase>()
    private lateinit var repository: MultiRoleHolder

    // Each DAO comes from its own Room instance over the same database file (Hilt shares one).
    private fun database() = DatabaseModule.createDatabase(RuntimeEnvironment.getApplication()).also { databases.add(it) }

    @Before
    fun open() {
        // Three separate Room instances are made, in this order. The journey DAO's instance is
        // therefore databases[0], which the raw SQL test writes through.
        repository = MultiRoleHolder(
            DatabaseModule.provideJourneyDao(database()),
            DatabaseModule.provideTrackDataDao(database()),
            DatabaseModule.provideDailySummaryDao(database())
        )
    }

    @After
    fun close() = databases.forEach { it.close() }

    /**
     * Only the start time and distance vary. The end is one hour later and one minute is paused,
     * so recordTime is 59 minutes. localStartOfDayUtc floors startTime to a multiple of 24 hours.
     */
    private fun journey(startTime: Long, distance: Float) = JourneySummary(
        startTime = startTime, endTime = startTime + hour,
        startLatitude = 31.2, startLongitude = 121.4, endLatitude = 31.3, endLongitude = 121.5,
        startAddress = null, endAddress = null,
        distance = distance, totalTime = hour, pausedTime = 60_000L, maxSpeed = 20f, avgSpeed = 10f,
        title = "t", description = "", activityType = ActivityType.CYCLING, recordTime = hour - 60_000L,
        deviceModel = "Robolectric", localStartOfDayUtc = startTime / (24 * hour) * (24 * hour)
    )

    // Saves the way the importers do: duplicate check, rows through the repository, then the file.
    private suspend fun save(summary: JourneySummary, points: List<TrackPoint> = emptyList()): Long {
        // recordSample must return false before the insert, so saving the same journey twice fails
        // here.
        assertFalse(repository.recordSample(summary.startTime, summary.endTime, summary.startLatitude,
            summary.startLongitude, summary.endLatitude, summary.endLongitude))
        val path = JourneyFiles.buildJourneyFilePath(RuntimeEnvironment.getApplication(), summary.startTime, summary.endTime,
            summary.startLatitude, summary.startLongitude, summary.endLatitude, summary.endLongitude)
        // journeyId 0 is passed in, and the id used afterwards is the one fetchTrackLength
        // returns.
        val trackData = TrackData(journeyId = 0L, dataPath = path)
        val journeyId = repository.fetchTrackLength(summary, trackData)
        // Positions are made up, one 0.001 degree step north per point, so there is one position
        // for each point.
        val latLngs = points.indices.map { LatLng(31.2 + it * 0.001, 121.4) }
        // The success callback does nothing and the failure callback rethrows, so a failed write
        // fails the test.
        JourneyFiles.saveJourneyData(path, summary, points, latLngs, {}, { throw it })
        return journeyId
    }

    /**
     * first() takes the journey flow's current value, and !! makes a missing row throw.
     */
    private suspend fun byId(id: Long) = repository.dao.getJourneyById(id).first()!!

    @Test
    fun journeyIsSavedReadUpdatedAndDeleted() = runBlocking {
        val points = listOf(TrackPoint(day + 8 * hour, 0L, 0f, 12f, 0f), TrackPoint(day + 8 * hour + 1000L, 1000L, 5.5f, 13f, 5.5f))
        val id = save(journey(day + 8 * hour, 12.5f), points)

        val path = repository.trackDataDao.getDataPath(id)!!
        // The data path names a gzip-compressed JSON file under a gps/json directory.
        assertTrue(path.endsWith(").json.gz") && path.contains("/gps/json/"))
        // The summary read back from the file must equal the one saved, and the first element of
        // the pair must equal the points.
        val (fromFile, track) = loadTrackBackup(path)
        assertEquals(journey(day + 8 * hour, 12.5f), fromFile)
        assertEquals(points, track.first)
        assertEquals(12.5f, repository.dao.getTotalDistance().first(), 0f)
        assertEquals(hour - 60_000L, repository.dao.getTotalDuration().first())
        assertEquals(1, repository.dao.getJourneyCount().first())
        assertEquals(1, repository.dao.getPendingCount().first())
        val daily = repository.dailySummaryDao.getDailySummary(day)!!
        assertEquals(12.5f, daily.totalDistanceDaily, 0f)
        // The daily total time takes totalTime, a full hour, not the 59 minutes of recordTime.
        assertEquals(hour, daily.totalTimeDaily)
        assertTrue(byId(id).isLatestOfDay)

        repository.dao.updateTitle(id, "Lake")
        repository.dao.updateDescription(id, "windy")
        repository.dao.updateActivityType(id, ActivityType.RUNNING)
        repository.dao.toggleFavorite(id)
        repository.dao.updateViewed(id, true)
        val updated = byId(id)
        assertEquals(listOf("Lake", "windy"), listOf(updated.title, updated.description))
        assertEquals(ActivityType.RUNNING, updated.activityType)
        assertTrue(updated.isFavorite && updated.isViewed)
        // After the edits above, the journey no longer counts as pending.
        assertEquals(0, repository.dao.getPendingCount().first())

        // Deleting removes the summary row, the track data row, the day's summary (its only
        // journey is gone) and the file on disk.
        repository.deleteJourney(updated)
        assertNull(repository.dao.getJourneyById(id).first())
        assertNull(repository.trackDataDao.getDataPath(id))
        assertNull(repository.dailySummaryDao.getDailySummary(day))
        assertFalse(File(path).exists())
    }

    @Test
    fun dailySummaryAddsJourneysOfTheDayAndSubtractsADeletedOne() = runBlocking {
        save(journey(day + 8 * hour, 10f))
        val second = save(journey(day + 18 * hour, 4f))
        // Both journeys fall on the same day, so the daily distances add: 10 + 4 = 14.
        assertEquals(14f, repository.dailySummaryDao.getDailySummary(day)!!.totalDistanceDaily, 0f)

        // Removing the second journey subtracts its values and leaves the first journey's: 10, one
        // hour in total, and 59 minutes recorded.
        repository.deleteJourney(byId(second))
        val daily = repository.dailySummaryDao.getDailySummary(day)!!
        assertEquals(10f, daily.totalDistanceDaily, 0f)
        assertEquals(hour, daily.totalTimeDaily)
        assertEquals(hour - 60_000L, daily.totalRecordTimeDaily)
    }

    @Test
    fun subtractingMoreThanTheDaysDistanceLeavesZeroAndAMissingDayStaysMissing() = runBlocking {
        repository.dailySummaryDao.addToDailySummary(day, 3f, 100L, 80L, 20L)
        // Removing 5 from 3 leaves the distance at 0 rather than -2, while the total time goes
        // below zero: 100 - 150 = -50.
        repository.dailySummaryDao.removeFromDailySummary(day, 5f, 150L, 80L, 20L)
        val daily = repository.dailySummaryDao.getDailySummary(day)!!
        assertEquals(0f, daily.totalDistanceDaily, 0f)
        assertEquals(-50L, daily.totalTimeDaily)

        // Removing from a day that has no row creates none.
        repository.dailySummaryDao.removeFromDailySummary(day + 24 * hour, 1f, 1L, 1L, 1L)
        assertNull(repository.dailySummaryDao.getDailySummary(day + 24 * hour))
    }

    @Test
    fun duplicateCheckNeedsEveryTimeAndCoordinateEqual() = runBlocking {
        val saved = journey(day + 8 * hour, 10f)
        save(saved)
        assertTrue(repository.recordSample(saved.startTime, saved.endTime, saved.startLatitude,
            saved.startLongitude, saved.endLatitude, saved.endLongitude))
        // A difference of a millionth of a degree in a single coordinate is enough to count as a
        // different journey.
        assertFalse(repository.recordSample(saved.startTime, saved.endTime, saved.startLatitude,
            saved.startLongitude, saved.endLatitude, saved.endLongitude + 0.000001))
    }

    @Test
    fun onlyTheLastStartedJourneyOfTheDayIsLatest() = runBlocking {
        // The journeys are saved out of start-time order, so the flag must follow start time, not
        // insert order.
        val morning = save(journey(day + 8 * hour, 1f))
        val evening = save(journey(day + 20 * hour, 1f))
        val noon = save(journey(day + 12 * hour, 1f))
        assertEquals(listOf(false, false, true), listOf(morning, noon, evening).map { byId(it).isLatestOfDay })

        repository.deleteJourney(byId(evening))
        // Once the evening journey is deleted, the noon one is the last started and takes the
        // flag.
        assertEquals(listOf(false, true), listOf(morning, noon).map { byId(it).isLatestOfDay })
    }

    @Test
    fun historyListPagesNewestFirstWithItsDaysTotals() = runBlocking {
        save(journey(day + 8 * hour, 10f))
        save(journey(day + 9 * hour, 2f))
        save(journey(day + 32 * hour, 7f))
        // A refresh with no key and a load size of 20 returns a first page large enough for all
        // three journeys.
        val page = repository.dao.getJourneysWithMetricsPagingSource()
            .load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(day + 32 * hour, day + 9 * hour, day + 8 * hour), page.data.map { it.journeySummary.startTime })
        // Each row carries its own day's total. The two journeys on day sum to 10 + 2 = 12, and
        // the one 32 hours in falls on the next day with 7.
        assertEquals(listOf(7f, 12f, 12f), page.data.map { it.totalDistanceDaily })
    }

    @Test
    fun anActivityTypeStoredUnderAnUnknownNameReadsBackAsCar() = runBlocking {
        val id = save(journey(day + 8 * hour, 1f))
        // Writes a name that ActivityType lacks straight into the journey_summary table, bypassing
        // Room's entity mapping.
        databases[0].openHelper.writableDatabase.execSQL("UPDATE journey_summary SET activityType = ? WHERE id = ?", arrayOf<Any>("HORSE", id))
        assertEquals(ActivityType.CAR, byId(id).activityType)
    }
}
