/*
 * Imports GPX files from a cache folder into the journey database and track files, as the start-up
 * import does. The first test imports three points and checks the summary, the stored track and
 * that importing again adds nothing. The second test checks that an unparsable file is reported
 * and leaves no journey and no track file. Expected times are parsed by time() in the JVM's
 * default time zone.
 */
package app.gpx

import app.coroutine2.MultiRoleHolder
import app.file.loadTrackBackup
import app.invoke.JourneyComposableLambda
import app.journey4.JourneyViewModel
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import luo.gpstracker.db.DatabaseModule
import luo.gpstracker.defaults.types.ActivityType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** GPX files of a folder into the journey database and track files, as the import at start runs them. */
@RunWith(RobolectricTestRunner::class)
class GpxImportTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One database gives its journey, track-data and daily-summary DAOs to a MultiRoleHolder,
     * which both tests share.
     */
    private val repository = DatabaseModule.createDatabase(app).let {
        MultiRoleHolder(it.getJourneyDao(), it.getTrackDataDao(), it.getDailySummaryDao())
    }
    private val dir = File(app.cacheDir, "gpx").apply { mkdirs() }
    private fun time(text: String) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(text)!!.time
    /**
     * The elapsed time is distance/100 seconds: 550 gives "00:00:5", and 1100 gives "00:00:11".
     */
    private fun point(lat: String, time: String, distance: Int) =
        "<trkpt lat=\"$lat\" lon=\"121.4\"><ele>12</ele><time>${time}Z</time><speed>4.5</speed>" +
            "<currentdistance>$distance</currentdistance><timeelapased>00:00:${distance / 100}</timeelapased></trkpt>"

    @Test
    fun aGpxFileOfSeveralPointsBecomesAJourneyWithItsDistanceAndTimes() = runBlocking {
        val points = point("31.2", "2024-06-03T08:00:00", 0) + point("31.205", "2024-06-03T08:00:30", 550) +
            point("31.21", "2024-06-03T08:01:00", 1100)
        File(dir, "walk.gpx").writeText(gpx("2024-06-03 08:00:00", "2024-06-03 08:01:00", "1100.0", "00:01:00", points))
        JourneyViewModel(repository).importGpx(app, dir)

        val journey = repository.dao.getAllJourneys().first().single()
        // The distance comes from tripInfo's 1100.0.
        assertEquals(1100f, journey.distance, 0f)
        assertEquals(listOf(time("2024-06-03 08:00:00"), time("2024-06-03 08:01:00"), 60_000L),
            listOf(journey.startTime, journey.endTime, journey.recordTime))
        assertEquals(ActivityType.WALKING, journey.activityType)
        // The journey's track file is found through the track-data DAO. Its second element pairs
        // the points with their coordinates.
        val (_, track) = loadTrackBackup(repository.trackDataDao.getDataPath(journey.id)!!)
        assertEquals(listOf(time("2024-06-03 08:00:00"), time("2024-06-03 08:00:30"), time("2024-06-03 08:01:00")), track.first.map { it.time })
        assertEquals(listOf(0f, 550f, 1100f), track.first.map { it.distance })
        assertEquals(listOf(31.2, 31.205, 31.21), track.second.map { it.latitude })
        // The middle point's "00:00:5" becomes 5,000 ms.
        assertEquals(5_000L, track.first[1].elapsedTime)

        // The same file again is reported as already there and adds nothing.
        JourneyViewModel(repository).importGpx(app, dir)
        // The journey count is still 1 after the second import.
        assertEquals(1, repository.dao.getJourneyCount().first())
    }

    @Test
    fun aBrokenFileIsReportedAndAddsNothing() = runBlocking {
        // "yesterday" cannot be parsed as a start time, so this file fails.
        File(dir, "broken.gpx").writeText(gpx("yesterday", "today", "10.0", "00:00:10"))
        val reported = ArrayList<Pair<File, Throwable>>()
        // The reporter collects each failing file with its error, so nothing is thrown out of
        // invoke().
        ImportAllGpxContinuation(dir, app, repository, { file, e -> reported.add(file to e) }, JourneyComposableLambda(7)).invoke()

        assertEquals("broken.gpx", reported.single().first.name)
        assertTrue(reported.single().second is ParseException)
        assertEquals(0, repository.dao.getJourneyCount().first())
        // No file exists anywhere under filesDir/gps, so a failed import leaves no partial track
        // file.
        assertTrue(File(app.filesDir, "gps").walk().none { it.isFile })
    }
}
