/*
 * Runs dashboard tests under Robolectric with native graphics at a fixed screen size. Subclasses
 * call dashboard to write settings and start MainActivity. startRecording presses Start, starts
 * LocationService from the intent the activity sent and feeds a first fix; fix then sends further
 * GPS locations. Reading and tapping go through the compose semantics tree gathered by nodes. The
 * activity and service controllers are kept in fields so stop can tear them down after each test,
 * service first.
 */
package app.dashboard

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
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
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import luo.gpstracker.MainActivity
import luo.gpstracker.location.LocationService
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The dashboard as MainActivity's home screen shows it (its first tab), with GPS fixes fed through the system location manager to the LocationService it starts.
 * Compose runs one test per JVM here, so each test class holds one test.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
abstract class DashboardHost {
    val app = RuntimeEnvironment.getApplication()
    val locationManager = app.getSystemService(LocationManager::class.java)!!
    /**
     * Set by startRecording; stays null in tests that never record, so stop skips it.
     */
    var service: ServiceController<LocationService>? = null

    /**
     * Every MainActivity started by dashboard; a test that destroys one itself must remove it
     * first.
     */
    val activities = ArrayList<ActivityController<MainActivity>>()

    @After
    fun stop() {
        service?.destroy()
        activities.forEach { it.pause().stop().destroy() }
    }

    /**
     * Writes the dashboard type, turns on the system GPS source and sets the record accuracy to
     * 20; fixes sent by fix carry accuracy 5, below it.
     */
    fun settings(type: LocationSource) = runBlocking {
        SettingsRepository(app).dataStore.edit {
            it[PrefKeys.locationSource] = type.name
            it[PrefKeys.useSystemGps] = true
            it[SettingsRepository.recordAccuracy] = 20.0
        }
    }

    // Set for a test of the first launch; the others start an app that has launched before, so the
    // import at start adds no demo journeys.
    var firstLaunch = false

    fun dashboard(type: LocationSource): MainActivity {
        settings(type)
        // commit, not apply, so the flag is written before the activity starts.
        app.getSharedPreferences("user_prefs", 0).edit().putBoolean("first_launch", firstLaunch).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { activities.add(it) }.get()
        // Waits until the compose content shows Record, a sign that the home screen has been
        // composed.
        awaitUntil { "Record" in texts(activity.window.decorView) }
        return activity
    }

    /**
     * Five 100 ms steps give 500 ms of looper time for posted work and animations.
     */
    fun idle() = repeat(5) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }

    /**
     * Draws the decor view into a new ARGB bitmap of its size; the drawing also lays the compose
     * content out.
     */
    fun picture(activity: MainActivity): Bitmap {
        val root = activity.window.decorView
        return Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
    }

    // The screen as a picture in target/shots, to look at
    fun shot(activity: MainActivity, name: String) {
        java.io.File("target/shots").mkdirs()
        java.io.FileOutputStream("target/shots/$name.png").use { picture(activity).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The pixels of [picture] that are within [within] of [color] (0xRRGGBB) in each channel. */
    fun pixels(picture: Bitmap, color: Int, within: Int = 24) = IntArray(picture.width * picture.height)
        .also { picture.getPixels(it, 0, picture.width, 0, 0, picture.width, picture.height) }
        .count { p -> (0..16 step 8).all { s -> Math.abs((p shr s and 255) - (color shr s and 255)) < within } }

    /**
     * Collects the semantics nodes of every compose root under [view], depth-first. The merged
     * tree is the default, so a clickable node holds its children's texts.
     */
    fun nodes(view: View, merged: Boolean = true): List<SemanticsNode> {
        if (view is ViewRootForTest) {
            val all = ArrayList<SemanticsNode>()
            fun walk(n: SemanticsNode) { all.add(n); n.children.forEach(::walk) }
            walk(if (merged) view.semanticsOwner.rootSemanticsNode else view.semanticsOwner.unmergedRootSemanticsNode)
            return all
        }
        return if (view is ViewGroup) (0 until view.childCount).flatMap { nodes(view.getChildAt(it), merged) } else emptyList()
    }

    /**
     * Every text and content description in the merged tree, flattened into one list that tests
     * check with in.
     */
    fun texts(view: View) = nodes(view).flatMap { n ->
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    }

    /**
     * Clicks the first node whose text or description equals [label] exactly, then idles. It
     * throws if no node matches or the match has no click action.
     */
    fun tap(view: View, label: String) {
        val node = nodes(view).first { n ->
            label in n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } ||
                label in n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    fun fix(north: Double, speed: Float, altitude: Double? = null, bearing: Float = 0f) {
        // Each call advances the main looper one second before the location is sent.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            // [north] is in metres. One degree of latitude is about 111,195 m, so north = 50 lands
            // about 0.00045° north of 31.2.
            latitude = 31.2 + north / 111_195.0
            longitude = 121.4
            // Speed is in m/s: 12.5 is 45 km/h and 25 is 90 km/h.
            this.speed = speed
            this.bearing = bearing
            altitude?.let { this.altitude = it }
            accuracy = 5f
            // Wall-clock and elapsed-realtime stamps are taken at sending time, so each fix is
            // current.
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        idle()
    }

    /**
     * Polls in 50 ms rounds of real time, moving the main looper 50 ms each round; withTimeout
     * throws after 60 s.
     */
    fun awaitUntil(condition: () -> Boolean) = runBlocking {
        withTimeout(60_000) { while (!condition()) { delay(50); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) } }
    }

    // Record opens the controls; Start allows recording and starts the service, which records
    // from the first accurate fix.
    fun startRecording(activity: MainActivity): TrackDataManager {
        // Permissions, the GPS feature and an enabled GPS provider are set before Start, so the
        // start path finds them in place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        sheetButton(activity, "Start")
        // Robolectric records started services without running them, so the intent the activity
        // sent is taken and the service is built, created and given a start command here.
        service = Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val data = service!!.get().trackDataManager
        // A zero-speed fix at the origin lets recording begin; the wait below lets the state reach
        // RECORDING.
        fix(0.0, 0f)
        awaitUntil { data.trackState.value.recordState == RecordState.RECORDING }
        return data
    }

    /**
     * Taps Record to open the sheet, then taps [label] in the newest dialog, taken to be that
     * sheet.
     */
    fun sheetButton(activity: MainActivity, label: String) {
        tap(activity.window.decorView, "Record")
        val sheet: Dialog = ShadowDialog.getLatestDialog()
        tap(sheet.window!!.decorView, label)
    }
}
