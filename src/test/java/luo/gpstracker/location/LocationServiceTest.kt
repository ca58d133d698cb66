/*
 * Runs LocationService under Robolectric, feeding GPS fixes through the shadow location manager
 * and checking what the recorder makes of them. The tests cover distance, speeds, durations,
 * pauses, the accuracy gate, point thinning, notification text and icon, saving a finished
 * journey, and the view models that screens read. start() writes the settings the service reads,
 * grants the permission, enables GPS and builds the service from the intent the app sent. fix()
 * and record() then feed positions a given number of metres north. awaitUntil() polls the state
 * while advancing the main looper.
 */
package luo.gpstracker.location

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModelProvider
import app.activity.AltitudeUnit
import app.activity.DistanceUnit
import app.activity.SpeedUnit
import app.coroutine2.MultiRoleHolder
import app.file.loadTrackBackup
import app.flow.PrefKeys
import app.flow.SettingsRepository
import app.journey4.JourneyViewModel
import app.journeys.SaveJourneyTask
import app.tracking.RecordState
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import luo.gpstracker.MainActivity
import luo.gpstracker.R
import luo.gpstracker.db.DatabaseModule
import luo.gpstracker.defaults.types.ActivityType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import track.ui.TrackFlowsViewModel
import track.ui.TrackViewModel

/**
 * LocationService as the app starts it, with GPS fixes fed through the system location manager
 * and the recorder running on its own clock.
 */
@RunWith(RobolectricTestRunner::class)
class LocationServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val locationManager = app.getSystemService(LocationManager::class.java)!!
    private lateinit var controller: ServiceController<LocationService>
    /**
     * service and track are getters, so each read sees the current service and the latest value of
     * the track state flow, not a snapshot.
     */
    private val service get() = controller.get()
    private val track get() = service.trackDataManager.trackState.value

    /**
     * Blocks until the DataStore edit is written, so the service sees the new values when it
     * starts.
     */
    private fun settings(block: (MutablePreferences) -> Unit) = runBlocking { SettingsRepository(app).dataStore.edit { block(it) } }

    // The dashboard starts the service once the location permission is granted. The store outlives
    // a test, so each setting read here is written first.
    private fun start(speedUnit: SpeedUnit = SpeedUnit.KMH, distanceUnit: DistanceUnit = DistanceUnit.KILOMETER, altitudeUnit: AltitudeUnit = AltitudeUnit.METER) {
        settings {
            it[PrefKeys.useSystemGps] = true
            it[PrefKeys.speedUnit] = speedUnit.name
            it[PrefKeys.distanceUnit] = distanceUnit.name
            it[PrefKeys.altitudeUnit] = altitudeUnit.name
            // The accuracy, point-saving and distance tests below depend on these two values, in
            // metres.
            it[SettingsRepository.recordAccuracy] = 20.0
            it[SettingsRepository.minDistanceThreshold] = 5.0
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Starts the service the way the app does, then builds the controller from the intent that
        // call recorded, so the service receives the same intent. create() and startCommand(0, 1)
        // then run it with no flags and start id 1.
        ContextCompat.startForegroundService(app, Intent(app, LocationService::class.java))
        controller = Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    }

    @After
    fun stop() {
        // Skips teardown when a test failed before start() assigned the controller.
        if (::controller.isInitialized) controller.destroy()
    }

    // A fix north of the start point, metres away.
    private fun fix(north: Double, speed: Float, altitude: Double, accuracy: Float = 5f) {
        // The service asks for a fix at most every second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            // Converts metres north into degrees of latitude at about 111,195 m per degree, so 100
            // m north adds roughly 0.0009 degrees.
            latitude = 31.2 + north / 111_195.0
            longitude = 121.4
            this.speed = speed
            this.altitude = altitude
            this.accuracy = accuracy
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(locationManager).simulateLocation(location)
        // Lets the main looper deliver the simulated fix before returning.
        ShadowLooper.idleMainLooper()
    }

    // A fix while recording, once the recorder has taken it in.
    private fun record(north: Double, speed: Float, altitude: Double) {
        fix(north, speed, altitude)
        // The latitude comes from the same expression as in fix(), so exact equality holds once
        // this fix is the current location.
        awaitUntil { track.currentLocation?.latitude == 31.2 + north / 111_195.0 }
    }

    private fun startRecording() {
        // Tracking alone leaves the state idle. The accurate 5 m fix at the start point is what
        // switches it to RECORDING.
        service.trackDataManager.startTracking()
        fix(0.0, 0f, 100.0)
        awaitUntil { track.recordState == RecordState.RECORDING }
    }

    // The record button's pause/resume toggle sets the state.
    private fun setState(state: RecordState) {
        // Replaces the whole flow value with a copy, so every other field stays as the recorder
        // last set it.
        service.trackDataManager.trackState.value = track.copy(recordState = state)
    }

    private fun awaitUntil(condition: () -> Boolean) = runBlocking {
        // Each pass sleeps 50 ms of real time and advances the main looper 50 ms. After 60 s
        // withTimeout throws and the test fails.
        withTimeout(60_000) { while (!condition()) { delay(50); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) } }
    }

    private fun notification(): Notification =
        app.getSystemService(NotificationManager::class.java)!!.activeNotifications.single { it.id == 1 }.notification

    @Test
    fun recordingUpdatesTheTrackAndTheNotification() {
        start()
        service.trackDataManager.startTracking()
        fix(0.0, 0f, 100.0)
        awaitUntil { track.recordState == RecordState.RECORDING }
        fix(100.0, 10f, 120.0)
        // Waits for both some distance and at least a second of recorded time, so the average
        // below has a nonzero divisor.
        awaitUntil { track.currentDistance > 0f && track.recordDuration >= 1000 }
        val data = track
        assertEquals(100f, data.currentDistance, 0.5f)
        // A speed of 10 m/s is shown in km/h: 10 × 3.6 = 36.
        assertEquals(36f, data.currentSpeed, 0.01f)
        assertEquals(36f, data.maxSpeed, 0.01f)
        assertEquals(120f, data.currentAltitude, 0.01f)
        // The average is distance over recorded seconds times 3.6, with recordDuration held in
        // milliseconds.
        assertEquals(data.currentDistance / (data.recordDuration / 1000) * 3.6f, data.avgSpeed, 0.01f)
        awaitUntil { notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("36.0 km/h") }
        val text = notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        // The 100 m shows as 0.1 km, and the 120 m altitude shows with one decimal.
        assertTrue(text, text.contains("0.1 km") && text.contains("120.0 m"))
        // The title ends in an elapsed time that is still under ten seconds.
        assertTrue(notification().extras.getCharSequence(Notification.EXTRA_TITLE)!!.startsWith("\ud83d\udd52 00:00:0"))
    }

    @Test
    fun pausedTimeIsKeptApartAndAddsNoDistance() {
        start()
        startRecording()
        record(100.0, 10f, 100.0)
        setState(RecordState.PAUSED)
        val paused = track
        // A fix 200 m further on, arriving while paused.
        fix(300.0, 10f, 100.0)
        awaitUntil { track.pauseDuration >= 2000 }
        // Paused time only moves pauseDuration, so distance and recorded time stay as they were at
        // the pause.
        assertEquals(paused.currentDistance, track.currentDistance)
        assertEquals(paused.recordDuration, track.recordDuration)

        setState(RecordState.RECORDING)
        record(400.0, 10f, 100.0)
        awaitUntil { track.recordDuration > paused.recordDuration }
        val data = track
        // A paused recorder keeps no fix, so the distance goes on from the last point before the pause.
        assertEquals(paused.currentDistance + 300f, data.currentDistance, 1f)
        // All time is recorded time plus paused time.
        assertEquals(data.recordDuration + data.pauseDuration, data.allDuration)
    }

    @Test
    fun recordingStartsOnlyOnAFixMoreAccurateThanTheSetting() {
        start()
        fix(0.0, 0f, 100.0, accuracy = 5f)
        // Gives the service 1.5 s of real time to handle the fix before the state is checked.
        Thread.sleep(1500)
        // Tracking is not on yet: the fix starts nothing.
        assertEquals(RecordState.IDLE, track.recordState)
        // An accuracy of 50 m is worse than the 20 m setting, so this fix starts nothing even with
        // tracking on.
        fix(10.0, 0f, 100.0, accuracy = 50f)
        service.trackDataManager.startTracking()
        Thread.sleep(1500)
        assertEquals(RecordState.IDLE, track.recordState)
        // This 5 m fix passes the gate and becomes the first location, 20 m north.
        fix(20.0, 0f, 100.0, accuracy = 5f)
        awaitUntil { track.recordState == RecordState.RECORDING }
        assertEquals(31.2 + 20.0 / 111_195.0, track.currentLocation!!.latitude, 1e-9)
    }

    @Test
    fun theRecordButtonStartsRecordingWithoutWaitingForAnAccurateFix() {
        start()
        fix(0.0, 0f, 100.0, accuracy = 50f)
        service.trackDataManager.startTracking()
        // resumeRecording switches to RECORDING at once, since the next line reads the state
        // without waiting.
        service.trackDataManager.resumeRecording()
        assertEquals(RecordState.RECORDING, track.recordState)
        fix(100.0, 10f, 100.0, accuracy = 50f)
        awaitUntil { track.recordDuration >= 2000 }
        // The time counts, but inaccurate fixes add no distance.
        assertEquals(0f, track.currentDistance)
    }

    @Test
    fun pointsAreSavedAfterTheMinimumDistanceOrAboveTheMaximumSpeed() {
        start()
        startRecording()
        val manager = service.trackDataManager
        // The accurate fix that starts recording is saved as the first point.
        assertEquals(1, manager.trackPoints.size)
        // A point 2 m from the last saved one is under the 5 m setting, so nothing is saved.
        record(2.0, 0f, 100.0)
        assertEquals(1, manager.trackPoints.size)
        // A point 10 m from the first one is beyond 5 m, so a second point is saved.
        record(10.0, 0f, 100.0)
        assertEquals(2, manager.trackPoints.size)
        // 1 m on, but faster than any speed so far.
        record(11.0, 5f, 100.0)
        assertEquals(3, manager.trackPoints.size)
        // Every saved point has a matching map position.
        assertEquals(manager.trackPoints.size, manager.latLngs.value.size)
    }

    @Test
    fun notificationShowsTheChosenUnitsAndActivity() {
        settings { it[PrefKeys.activityType] = ActivityType.CYCLING.name }
        // The activity type is written before start(), and the notification icon must reflect it.
        start(SpeedUnit.MPH, DistanceUnit.MILE, AltitudeUnit.FEET)
        startRecording()
        record(100.0, 10f, 120.0)
        awaitUntil { notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("mph") }
        val text = notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        // The conversions are 10 m/s × 2.23694 = 22.4 mph, 100 m / 1609.344 = 0.062 mi and 120 m /
        // 0.3048 = 393.7 ft.
        assertTrue(text, text.contains("22.4 mph") && text.contains("0.062 mi") && text.contains("393.7 ft"))
        assertEquals(R.drawable.ic_cycling, notification().smallIcon.resId)
    }

    @Test
    fun stoppingSavesAJourneyTheRepositoryReadsBack() {
        start()
        startRecording()
        record(100.0, 10f, 110.0)
        record(200.0, 12f, 120.0)
        val manager = service.trackDataManager
        // The record button marks the recording as saving, saves it, then stops.
        setState(RecordState.SAVING)
        val finished = track
        // A second Room instance over the app's database file, closed at the end of the test.
        val database = DatabaseModule.createDatabase(app)
        val repository = MultiRoleHolder(database.getJourneyDao(), database.getTrackDataDao(), database.getDailySummaryDao())
        runBlocking {
            // The task runs in the runBlocking scope. Its completion callback stops the manager,
            // which the IDLE check confirms, and its error callback rethrows.
            SaveJourneyTask(finished, manager.trackPoints, manager.latLngs.value, JourneyViewModel(repository), app, ActivityType.CYCLING,
                { manager.stop() }, { throw it }).invoke(this)
        }
        assertEquals(RecordState.IDLE, track.recordState)

        val journey = runBlocking { repository.dao.getAllJourneys().first().single() }
        assertEquals(finished.startTime, journey.startTime)
        assertEquals(finished.currentDistance, journey.distance)
        // Two 100 m steps north make about 200 m.
        assertEquals(200f, journey.distance, 1f)
        assertEquals(finished.recordDuration, journey.recordTime)
        assertEquals(finished.allDuration, journey.totalTime)
        // The fastest fix, 12 m/s, is 12 × 3.6 = 43.2 km/h.
        assertEquals(43.2f, journey.maxSpeed, 0.01f)
        assertEquals(finished.avgSpeed, journey.avgSpeed)
        assertEquals(ActivityType.CYCLING, journey.activityType)
        val day = runBlocking { repository.dailySummaryDao.getDailySummary(journey.localStartOfDayUtc) }!!
        assertEquals(journey.distance, day.totalDistanceDaily)
        val (_, points) = runBlocking { loadTrackBackup(repository.trackDataDao.getDataPath(journey.id)!!) }
        // Three points are saved: the start fix and the two 100 m steps, each beyond the 5 m
        // setting.
        assertEquals(3, points.first.size)
        assertEquals(31.2 + 200.0 / 111_195.0, points.second.last().latitude, 1e-9)
        database.close()
    }

    @Test
    fun screensSeeTheServicesTrackThroughTheViewModels() {
        // The view models are obtained before the service starts, and the test checks that they
        // still follow its track.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val flows = ViewModelProvider(activity)[TrackFlowsViewModel::class.java]
        val tracks = ViewModelProvider(activity)[TrackViewModel::class.java]
        start()
        // The record button starts tracking through the track view model.
        tracks.dataManager.startTracking()
        fix(0.0, 0f, 100.0)
        awaitUntil { tracks.firstFlow.value.recordState == RecordState.RECORDING }
        record(100.0, 10f, 120.0)
        // The flow's speed is in km/h (36 for 10 m/s), and the altitude is in metres.
        assertEquals(36.0, flows.trackState.value.speed, 0.01)
        assertEquals(120.0, flows.trackState.value.altitude, 0.01)
        assertEquals(31.2 + 100.0 / 111_195.0, flows.location.value!!.latitude, 1e-9)
        // There are two positions: the starting fix and the one 100 m north.
        assertEquals(2, tracks.latLngs.value.size)
    }
}
