package app.dashboard

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.edit
import app.activity.LocationSource
import app.flow.PrefKeys
import app.flow.SettingsRepository
import app.tracking.RecordState
import app.tracking.TrackDataManager
import gauge.Shots
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import luo.gpstracker.MainActivity
import luo.gpstracker.location.LocationService
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The dashboard composed where the home frame will put it, in MainActivity (a Hilt entry point),
 * with GPS fixes fed through the system location manager to the LocationService it starts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class DashboardTest {
    private val app = RuntimeEnvironment.getApplication()
    private val locationManager = app.getSystemService(LocationManager::class.java)!!
    private var service: ServiceController<LocationService>? = null

    @After
    fun stop() {
        service?.destroy()
    }

    private fun dashboard(type: LocationSource): MainActivity {
        runBlocking {
            SettingsRepository(app).dataStore.edit {
                it[PrefKeys.locationSource] = type.name
                it[PrefKeys.useSystemGps] = true
                it[SettingsRepository.recordAccuracy] = 20.0
            }
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.setContent { MapScreenDefault {} }
        idle()
        return activity
    }

    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }

    private fun picture(activity: MainActivity): Bitmap {
        val root = activity.window.decorView
        return Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
    }

    private fun nodes(view: View): List<SemanticsNode> {
        if (view is ViewRootForTest) {
            val all = ArrayList<SemanticsNode>()
            fun walk(n: SemanticsNode) { all.add(n); n.children.forEach(::walk) }
            walk(view.semanticsOwner.rootSemanticsNode)
            return all
        }
        return if (view is ViewGroup) (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) } else emptyList()
    }

    private fun texts(view: View) = nodes(view).flatMap { n ->
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    }

    private fun tap(view: View, label: String) {
        val node = nodes(view).first { n ->
            label in n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } ||
                label in n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun fix(north: Double, speed: Float) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 31.2 + north / 111_195.0
            longitude = 121.4
            this.speed = speed
            accuracy = 5f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        idle()
    }

    private fun awaitUntil(condition: () -> Boolean) = runBlocking {
        withTimeout(8000) { while (!condition()) { delay(50); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) } }
    }

    @Test
    fun recordStartsTheServiceAndTheGaugeAndFiguresFollowTheFixes() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val activity = dashboard(LocationSource.GPS_TRACKER)
        val root = activity.window.decorView
        assertTrue("Tap to start" in texts(root))
        val still = picture(activity)

        // The map button opens the record controls; Start allows recording and starts the service.
        tap(root, "Record")
        val sheet: Dialog = ShadowDialog.getLatestDialog()
        tap(sheet.window!!.decorView, "Start")
        service = Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val data: TrackDataManager = service!!.get().trackDataManager

        fix(0.0, 0f)
        awaitUntil { data.trackState.value.recordState == RecordState.RECORDING }
        fix(50.0, 25f) // 90 km/h
        awaitUntil { data.trackState.value.maxSpeed > 80f }
        idle()
        assertTrue(Shots.differing(still, picture(activity)) > 1_000)
        assertTrue("90.0 km/h" in texts(root))
        assertTrue("Tap to start" !in texts(root))
    }

    @Test
    fun theGaugeIsTheSpeedometerTypeSetInTheSettings() {
        val gps = picture(dashboard(LocationSource.GPS_TRACKER))
        val ev = picture(dashboard(LocationSource.EV_SPEEDOMETER))
        assertTrue(Shots.differing(gps, ev) > 1_000)
    }

    @Test
    fun theBatteryLevelFollowsTheBatteryBroadcast() {
        fun battery(level: Int) = app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 200),
        )
        battery(90)
        val root = dashboard(LocationSource.GPS_TRACKER).window.decorView
        assertTrue("45%" in texts(root))
        battery(40)
        idle()
        assertTrue("20%" in texts(root))
    }
}
