/*
 * Tests JourneyViewModel, taken from a launched MainActivity, against its real database. save()
 * hands saveJourney a fixed ten-minute cycling recording with two track points, and saved() reads
 * the stored row back through the repository's DAO. The tests then check the counts and flows,
 * navigation, edits and deletion. Those results arrive asynchronously, so the tests wait with
 * awaitUntil, which keeps polling while the main looper runs.
 */
package app.journey4

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import app.tracking.CurrentTrackData
import app.tracking.RecordState
import app.tracking.TrackPoint
import com.google.android.gms.maps.model.LatLng
import database.JourneyWithDailySummary
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import luo.gpstracker.MainActivity
import luo.gpstracker.defaults.types.ActivityType
import luo.gpstracker.location.geocoding.ParsedAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The journey view model as the screens get it from MainActivity, over the app's database. */
@RunWith(RobolectricTestRunner::class)
class JourneyViewModelTest {
    /**
     * A fixed epoch-millis start; the recording's times and both track points are offsets from it.
     */
    private val start = 1_765_800_000_000L
    private lateinit var activity: MainActivity
    private lateinit var vm: JourneyViewModel

    @Before
    fun open() {
        // An app that has launched before: the import at start adds no demo journeys.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", 0).edit().putBoolean("first_launch", false).commit()
        // setup() takes the activity through create, start and resume, so the view model and its
        // database exist before any test runs.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        vm = ViewModelProvider(activity)[JourneyViewModel::class.java]
    }

    /**
     * Polls every 20 ms and advances the main looper by 50 ms between checks, so posted work and
     * flow emissions get to run; it fails by timeout after 60 s.
     */
    private fun awaitUntil(condition: () -> Boolean) = runBlocking {
        withTimeout(60_000) { while (!condition()) { delay(20); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) } }
    }

    /**
     * Recorded 540 s plus paused 60 s make the 600 s allDuration, which equals currentTime minus
     * startTime; 2500 m matches the last track point's distance.
     */
    private val recording = CurrentTrackData(
        recordState = RecordState.SAVING, startTime = start, currentTime = start + 600_000L,
        recordDuration = 540_000L, pauseDuration = 60_000L, allDuration = 600_000L,
        currentDistance = 2500f, maxSpeed = 30f, avgSpeed = 16.7f
    )

    // Saves the recording as the record button does; returns the error text, or null when saved.
    private fun save(): String? = runBlocking {
        var error: String? = null
        var saved = false
        // The second point is 600 s after the first and carries the recording's full 2500 m.
        val points = listOf(TrackPoint(start, 0L, 0f, 10f, 0f), TrackPoint(start + 600_000L, 600_000L, 20f, 12f, 2500f))
        vm.saveJourney(activity, recording, points, listOf(LatLng(31.2, 121.4), LatLng(31.22, 121.41)),
            ActivityType.CYCLING, { saved = true }, { error = it })
        // Both callbacks must have run by the time saveJourney returns: exactly one of them fires,
        // or else the assertion fails.
        assertEquals(error == null, saved)
        error
    }

    /**
     * single() fails unless exactly one journey is stored, and first() takes the flow's current
     * list.
     */
    private fun saved() = runBlocking { vm.repository.dao.getAllJourneys().first().single() }

    @Test
    fun aSavedJourneyIsCountedAndItsTrackFileLoaded() {
        // The fields saved from the recording are checked by LocationServiceTest.
        assertNull(save())
        val journey = saved()
        assertTrue(journey.title, journey.title.contains(" - "))
        assertTrue(File(runBlocking { vm.loadJourney(journey.id) }!!).isFile)
        // The expectations 2500f and 540_000 match the recording's currentDistance and
        // recordDuration, not avgSpeed or allDuration.
        awaitUntil { vm.selectedCount.value == 1 && vm.pendingCount.value == 1 && vm.speed.value == 2500f && vm.elapsedMillis.value == 540_000L }
    }

    @Test
    fun aTrackFileThatCannotBeWrittenIsReportedAndNotSaved() {
        // A plain file stands where the track files' folder goes, so the track file cannot be written.
        File(activity.filesDir, "gps").writeText("")
        // orEmpty() turns a successful save's null into "", so the startsWith check fails instead
        // of throwing.
        assertTrue(save().orEmpty().startsWith("保存行程总结时出现错误"))
    }

    @Test
    fun theSameRecordingIsNotSavedTwice() {
        assertNull(save())
        assertEquals("已有相同的行程记录，保存已取消", save())
        // After the refused duplicate save, exactly one row is still stored.
        saved()
    }

    @Test
    fun openingAJourneyMarksItViewedShowsItAndEditsReachIt() {
        assertNull(save())
        val journey = saved()
        // Keeps a collector on summaryState for the rest of the test; the later waits read its
        // value.
        vm.viewModelScope.launch { vm.summaryState.collect() }
        // A hand-built controller with the two routes openJourney needs; the ComposeNavigator is
        // what lets composable destinations be added.
        val nav = NavHostController(activity).apply {
            navigatorProvider.addNavigator(ComposeNavigator())
            graph = createGraph(startDestination = "home") {
                composable("home") {}
                composable("detail/{journeyId}") {}
            }
        }
        vm.openJourney(JourneyWithDailySummary(journey, journey.distance, journey.recordTime), nav)
        assertEquals("detail/{journeyId}", nav.currentDestination?.route)
        assertEquals(journey.id.toString(), nav.currentBackStackEntry?.arguments?.getString("journeyId"))
        // Opening the journey marks it viewed, which takes pendingCount from 1 back to 0.
        awaitUntil { vm.summaryState.value?.isViewed == true && vm.pendingCount.value == 0 }

        // The edits are launched without waiting; a single wait then checks that all of them
        // reached the summary.
        vm.updateTitle(journey.id, "Lake ride")
        vm.updateDescription(journey.id, "windy")
        vm.updateActivityType(journey.id, ActivityType.RUNNING)
        vm.toggleFavorite(journey.id)
        vm.updateStartAddress(journey.id, ParsedAddress(fullAddress = "A"))
        vm.updateEndAddress(journey.id, ParsedAddress(fullAddress = "B"))
        awaitUntil {
            val s = vm.summaryState.value
            s != null && s.title == "Lake ride" && s.description == "windy" && s.activityType == ActivityType.RUNNING &&
                s.isFavorite && s.startAddress?.fullAddress == "A" && s.endAddress?.fullAddress == "B"
        }
        vm.toggleFavorite(journey.id)
        awaitUntil { vm.summaryState.value?.isFavorite == false }

        // The path is read while the journey still exists, so the later wait can check that the
        // file is gone.
        val path = runBlocking { vm.loadJourney(journey.id) }!!
        vm.deleteJourney(vm.summaryState.value!!)
        awaitUntil { vm.summaryState.value == null && vm.selectedCount.value == 0 && !File(path).exists() }
    }
}
