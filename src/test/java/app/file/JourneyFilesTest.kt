/*
 * Tests the gzip JSON track files in three cases: saving and reloading a journey summary, refusing
 * a file that declares version 2, and refusing to write when the points and coordinates differ in
 * count. Saves go through JourneyFiles.saveJourneyData with success and error callbacks, and loads
 * go through loadTrackBackup, whose first element is the summary or null.
 */
package app.file

import app.tracking.TrackPoint
import com.google.android.gms.maps.model.LatLng
import java.io.File
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.runBlocking
import luo.gpstracker.db.entity.JourneySummary
import luo.gpstracker.defaults.types.ActivityType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules of the gzip JSON track files. */
@RunWith(RobolectricTestRunner::class)
class JourneyFilesTest {
    /**
     * It has id 7 and isLatestOfDay true, so the reload test can show that both are reset.
     */
    private val summary = JourneySummary(
        id = 7L, startTime = 1_000L, endTime = 61_000L, startLatitude = 31.2, startLongitude = 121.4,
        endLatitude = 31.3, endLongitude = 121.5, startAddress = null, endAddress = null, distance = 1f,
        totalTime = 60_000L, pausedTime = 0L, maxSpeed = 2f, avgSpeed = 1f, title = "", description = "",
        activityType = ActivityType.WALKING, recordTime = 60_000L, deviceModel = "Robolectric",
        isLatestOfDay = true, localStartOfDayUtc = 0L
    )
    /**
     * A single track point, paired with one LatLng in the save that succeeds.
     */
    private val point = TrackPoint(1_000L, 0L, 1f, 5f, 0f)

    /**
     * Files are kept under the app's filesDir, so each test writes into the Robolectric sandbox.
     */
    private fun path(name: String) = File(RuntimeEnvironment.getApplication().filesDir, name).absolutePath

    @Test
    fun aLoadedSummaryGetsANewIdAndNoLatestOfDayMark() = runBlocking {
        val path = path("journey.json.gz")
        // The error callback rethrows, so a failed save fails the test instead of going unnoticed.
        JourneyFiles.saveJourneyData(path, summary, listOf(point), listOf(LatLng(31.2, 121.4)), {}, { throw it })
        val loaded = loadTrackBackup(path).first!!
        // Only these two fields differ, so every other field survives the round trip unchanged.
        assertEquals(summary.copy(id = 0L, isLatestOfDay = false), loaded)
    }

    @Test
    fun aFileOfANewerVersionIsNotLoaded() = runBlocking {
        val path = path("v2.json.gz")
        // Written directly, bypassing the saver, with an empty summary and data under version 2.
        GZIPOutputStream(File(path).outputStream()).bufferedWriter().use { it.write("{\"version\":2,\"summary\":{},\"data\":[]}") }
        assertNull(loadTrackBackup(path).first)
    }

    @Test
    fun pointsAndCoordinatesOfDifferentCountsWriteNoFile() = runBlocking {
        val path = path("mismatch.json.gz")
        var error: Throwable? = null
        // Two points but one coordinate, so the error callback gets an IllegalArgumentException
        // and no file is created.
        JourneyFiles.saveJourneyData(path, summary, listOf(point, point), listOf(LatLng(31.2, 121.4)), {}, { error = it })
        assertTrue(error is IllegalArgumentException)
        assertFalse(File(path).exists())
    }
}
