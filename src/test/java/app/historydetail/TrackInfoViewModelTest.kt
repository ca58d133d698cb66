/*
 * Tests TrackInfoViewModel as MainActivity provides it. In the first test a journey is saved
 * through JourneyViewModel, loaded into the track view model and then converted to other units. In
 * the second test a journey with no track file is loaded. Tests read uiState.value, which is
 * collected in the view model's scope from setup onward. The raw loaded track is exposed as
 * mutableTrack.
 */
package app.historydetail

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.activity.AltitudeUnit
import app.activity.DistanceUnit
import app.activity.SpeedUnit
import app.journey4.JourneyViewModel
import app.tracking.CurrentTrackData
import app.tracking.TrackPoint
import com.google.android.gms.maps.model.LatLng
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import luo.gpstracker.MainActivity
import luo.gpstracker.defaults.types.ActivityType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The history detail's track info, as the screens get it from MainActivity. */
@RunWith(RobolectricTestRunner::class)
class TrackInfoViewModelTest {
    /**
     * A fixed epoch time in milliseconds, so the track times can be compared exactly.
     */
    private val start = 1_765_800_000_000L
    private lateinit var activity: MainActivity
    private lateinit var journeys: JourneyViewModel
    private lateinit var track: TrackInfoViewModel

    @Before
    fun open() {
        // An app that has launched before: the import at start adds no demo journeys.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", 0).edit().putBoolean("first_launch", false).commit()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        journeys = ViewModelProvider(activity)[JourneyViewModel::class.java]
        track = ViewModelProvider(activity)[TrackInfoViewModel::class.java]
        // Keeps a collector on uiState for the view model's whole life, so the tests read its
        // value instead of collecting it themselves.
        track.viewModelScope.launch { track.uiState.collect() }
    }

    private fun awaitUntil(condition: () -> Boolean) = runBlocking {
        // Polls every 20 ms, advancing the main looper 50 ms each time, and fails after 60 s.
        withTimeout(60_000) { while (!condition()) { delay(20); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) } }
    }

    @Test
    fun aJourneysTrackIsShownInTheChosenUnits() {
        // Each point is time, elapsed time, speed, altitude and distance. The second point comes
        // ten minutes later at 20 speed, 100 m altitude and 2,500 m distance.
        val points = listOf(TrackPoint(start, 0L, 0f, 10f, 0f), TrackPoint(start + 600_000L, 600_000L, 20f, 100f, 2500f))
        val latLngs = listOf(LatLng(31.2, 121.4), LatLng(31.22, 121.41))
        val recording = CurrentTrackData(startTime = start, currentTime = start + 600_000L, currentDistance = 2500f)
        val journey = runBlocking {
            // The error callback throws, so a failed save fails the test.
            journeys.saveJourney(activity, recording, points, latLngs, ActivityType.WALKING, {}, { throw AssertionError(it) })
            journeys.repository.dao.getAllJourneys().first().single()
        }
        runBlocking { track.loadTrackInfo(journey) }
        // loading is already false once loadTrackInfo returns, before uiState is filled.
        assertFalse(track.loading.value)
        awaitUntil { track.uiState.value != null }
        assertEquals(listOf(0f, 20f), track.uiState.value!!.speeds)
        assertEquals(listOf(start, start + 600_000L), track.uiState.value!!.timeNow)

        track.updateUnits(SpeedUnit.MPH, DistanceUnit.MILE, AltitudeUnit.FEET)
        // Waits for the converted values, not just any non-null state.
        awaitUntil { track.uiState.value!!.speeds[1] != 20f }
        val shown = track.uiState.value!!
        // 20 km/h × 0.621371 = 12.43 mph.
        assertEquals(12.43f, shown.speeds[1], 0.01f)
        // 100 m × 3.28084 = 328.08 ft.
        assertEquals(328.08f, shown.altitudes[1], 0.01f)
        // Coordinates do not depend on units, so they pass through unchanged.
        assertEquals(latLngs, shown.latLngs)
        // The loaded track keeps the kept units.
        assertEquals(listOf(0f, 20f), track.mutableTrack.value!!.speeds)
    }

    @Test
    fun aJourneyWithoutTrackFileShowsNoTrack() {
        val journey = runBlocking {
            // Inserted through the DAO only, so this journey has no track data path and no file.
            val summary = luo.gpstracker.db.entity.JourneySummary(
                startTime = start, endTime = start + 1000L, startLatitude = 0.0, startLongitude = 0.0,
                endLatitude = 0.0, endLongitude = 0.0, startAddress = null, endAddress = null, distance = 0f,
                totalTime = 1000L, pausedTime = 0L, maxSpeed = 0f, avgSpeed = 0f, title = "", description = "",
                activityType = ActivityType.WALKING, recordTime = 1000L, deviceModel = "", localStartOfDayUtc = start
            )
            // The new journey's id comes from insertJourney's return value.
            summary.copy(id = journeys.repository.dao.insertJourney(summary))
        }
        runBlocking { track.loadTrackInfo(journey) }
        assertFalse(track.loading.value)
        // Gives any load work 200 ms of main-looper time before checking that nothing was shown.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertNull(track.uiState.value)
    }
}
