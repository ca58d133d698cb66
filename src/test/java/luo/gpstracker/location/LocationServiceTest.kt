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
import app.activity.AltitudeUnit
import app.activity.DistanceUnit
import app.activity.SpeedUnit
import app.flow.PrefKeys
import app.flow.SettingsRepository
import app.tracking.CurrentTrackData
import app.tracking.RecordState
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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

/**
 * LocationService as the app starts it, with GPS fixes fed through the system location manager
 * and the recorder running on its own clock.
 */
@RunWith(RobolectricTestRunner::class)
class LocationServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val locationManager = app.getSystemService(LocationManager::class.java)!!
    private lateinit var controller: ServiceController<LocationService>
    private val service get() = controller.get()
    private val track get() = service.trackDataManager.trackState.value

    private fun settings(block: (MutablePreferences) -> Unit) = runBlocking { SettingsRepository(app).dataStore.edit { block(it) } }

    // The dashboard starts the service once the location permission is granted. The store outlives
    // a test, so each setting read here is written first.
    private fun start(speedUnit: SpeedUnit = SpeedUnit.KMH, distanceUnit: DistanceUnit = DistanceUnit.KILOMETER, altitudeUnit: AltitudeUnit = AltitudeUnit.METER) {
        settings {
            it[PrefKeys.useSystemGps] = true
            it[PrefKeys.speedUnit] = speedUnit.name
            it[PrefKeys.distanceUnit] = distanceUnit.name
            it[PrefKeys.altitudeUnit] = altitudeUnit.name
            it[SettingsRepository.recordAccuracy] = 20.0
            it[SettingsRepository.minDistanceThreshold] = 5.0
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        ContextCompat.startForegroundService(app, Intent(app, LocationService::class.java))
        controller = Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    }

    @After
    fun stop() {
        if (::controller.isInitialized) controller.destroy()
    }

    // A fix north of the start point, metres away.
    private fun fix(north: Double, speed: Float, altitude: Double, accuracy: Float = 5f) {
        // The service asks for a fix at most every second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 31.2 + north / 111_195.0
            longitude = 121.4
            this.speed = speed
            this.altitude = altitude
            this.accuracy = accuracy
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(locationManager).simulateLocation(location)
        ShadowLooper.idleMainLooper()
    }

    private fun awaitUntil(condition: () -> Boolean) = runBlocking {
        withTimeout(8000) { while (!condition()) { delay(50); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) } }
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
        awaitUntil { track.currentDistance > 0f && track.recordDuration >= 1000 }
        val data: CurrentTrackData = track
        assertEquals(100f, data.currentDistance, 0.5f)
        assertEquals(36f, data.currentSpeed, 0.01f)
        assertEquals(36f, data.maxSpeed, 0.01f)
        assertEquals(120f, data.currentAltitude, 0.01f)
        assertEquals(data.currentDistance / (data.recordDuration / 1000) * 3.6f, data.avgSpeed, 0.01f)
        awaitUntil { notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("36.0 km/h") }
        val text = notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        assertTrue(text, text.contains("0.1 km") && text.contains("120.0 m"))
        assertTrue(notification().extras.getCharSequence(Notification.EXTRA_TITLE)!!.startsWith("\ud83d\udd52 00:00:0"))
    }
}
