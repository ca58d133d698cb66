package app.journeys

import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.activity.LocationSource
import app.dashboard.DashboardHost
import luo.gpstracker.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * A recorded journey in the Map tab's list: its start time, distance and duration. With the demo
 * journeys of a first launch on two more days, each day shows its header (date, day's distance),
 * also after going to another tab and back.
 */
class JourneyListTest : DashboardHost() {
    @Test
    fun theMapTabListsARecordedJourney() {
        // The demo walk (May 19, 2024, 1.5 km) and ride (May 18, 3.0 km)
        firstLaunch = true
        val activity = recordedJourney(this)
        openMapTab(this, activity)
        awaitShown(this, activity, "May 19, 2024")
        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), "0.05" in shown && " km" in shown && Regex("\\d\\d:\\d\\d:\\d\\d").matches(shown.first { ':' in it }))
        assertTrue(shown.toString(), "0.05 km" in shown && "1.5 km" in shown)
        shot(activity, "journey-list")
        openTab(this, activity, "Speedometer")
        awaitUntil { "May 19, 2024" !in texts(activity.window.decorView) }
        openTab(this, activity, "Map")
        awaitShown(this, activity, "May 19, 2024")
        assertTrue(texts(activity.window.decorView).toString(), "0.05 km" in texts(activity.window.decorView))
    }
}

// Records a journey of about 50 m through the dashboard's record controls and stops (saves) it.
fun recordedJourney(host: DashboardHost): MainActivity = with(host) {
    val activity = dashboard(LocationSource.GPS_TRACKER)
    val data = startRecording(activity)
    fix(50.0, 10f)
    awaitUntil { data.trackState.value.currentDistance > 40f }
    sheetButton(activity, "Stop")
    awaitUntil { !data.trackState.value.isAllowed }
    activity
}

fun openMapTab(host: DashboardHost, activity: MainActivity, km: String = "0.05") {
    openTab(host, activity, "Map")
    awaitShown(host, activity, km)
}

fun openTab(host: DashboardHost, activity: MainActivity, name: String) = with(host) {
    val tab = nodes(activity.window.decorView).first {
        it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == name } == true &&
            it.config.getOrNull(SemanticsProperties.Selected) != null
    }
    tab.config[SemanticsActions.OnClick].action!!.invoke()
}

// Waits until the screen shows the text; the lazy list lays its items out when the window draws.
fun awaitShown(host: DashboardHost, activity: MainActivity, text: String) = with(host) {
    awaitUntil { picture(activity); text in texts(activity.window.decorView) }
}
