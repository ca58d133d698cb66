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

/** A recorded journey in the Map tab's list: its start time, distance and duration. */
class JourneyListTest : DashboardHost() {
    @Test
    fun theMapTabListsARecordedJourney() {
        val activity = recordedJourney(this)
        openMapTab(this, activity)
        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), "0.05" in shown && " km" in shown && Regex("\\d\\d:\\d\\d:\\d\\d").matches(shown.first { ':' in it }))
        shot(activity, "journey-list")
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

fun openMapTab(host: DashboardHost, activity: MainActivity, km: String = "0.05") = with(host) {
    val tab = nodes(activity.window.decorView).first {
        it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Map" } == true &&
            it.config.getOrNull(SemanticsProperties.Selected) != null
    }
    tab.config[SemanticsActions.OnClick].action!!.invoke()
    awaitShown(host, activity, km)
}

// Waits until the screen shows the text; the lazy list lays its items out when the window draws.
fun awaitShown(host: DashboardHost, activity: MainActivity, text: String) = with(host) {
    awaitUntil { picture(activity); text in texts(activity.window.decorView) }
}
