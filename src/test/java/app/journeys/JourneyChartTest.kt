package app.journeys

import androidx.compose.ui.semantics.SemanticsActions
import androidx.lifecycle.ViewModelProvider
import app.activity.LocationSource
import app.dashboard.DashboardHost
import app.journey4.JourneyViewModel
import app.tracking.CurrentTrackData
import app.tracking.TrackPoint
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.runBlocking
import luo.gpstracker.defaults.types.ActivityType
import luo.gpstracker.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test

/** The detail of a journey of many points charts its speed (blue line) and altitude (orange line). */
class JourneyChartTest : DashboardHost() {
    @Test
    fun theDetailChartsTheSpeedAndAltitudeOfAJourney() {
        val activity = savedJourney(this, 600)
        openJourney(this, activity)
        scrollToEnd(this, activity)
        awaitUntil { pixels(picture(activity), 0x29b6f6) > 300 && pixels(picture(activity), 0xffa726) > 300 }
        shot(activity, "journey-chart")
    }
}

// Saves a journey of 50 m (or [metres]) in the given number of points (10 s apart, speeds 10 to 40 km/h,
// altitudes 20 to 32 m) as the recorder's stop saves one, through JourneyViewModel.saveJourney.
fun savedJourney(host: DashboardHost, points: Int, metres: Float = 50f): MainActivity = with(host) {
    val activity = dashboard(LocationSource.GPS_TRACKER)
    val start = 1_765_000_000_000L
    val track = (0 until points).map { TrackPoint(start + it * 10_000L, it * 10_000L, 10f + it % 7 * 5f, 20f + it % 5 * 3f, metres * it / points) }
    val path = (0 until points).map { LatLng(31.2 + 0.00045 * it / points, 121.4 + 0.0002 * (it % 2)) }
    val metrics = CurrentTrackData(startTime = start, currentTime = track.last().time, recordDuration = track.last().elapsedTime,
        currentDistance = metres, maxSpeed = 40f, avgSpeed = 20f)
    runBlocking { ViewModelProvider(activity)[JourneyViewModel::class.java].saveJourney(activity, metrics, track, path, ActivityType.WALKING, {}, {}) }
    activity
}

// Opens the journey from the Map tab's list, by its distance in km.
fun openJourney(host: DashboardHost, activity: MainActivity, km: String = "0.05") = with(host) {
    openMapTab(this, activity, km)
    tap(activity.window.decorView, km)
    awaitShown(this, activity, "Max speed")
}

// Scrolls the detail's column to its end.
fun scrollToEnd(host: DashboardHost, activity: MainActivity) = with(host) {
    nodes(activity.window.decorView).last { SemanticsActions.ScrollBy in it.config }
        .config[SemanticsActions.ScrollBy].action!!.invoke(0f, 10_000f)
    idle()
}
