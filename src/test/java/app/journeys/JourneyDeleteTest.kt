package app.journeys

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.activity.LocationSource
import app.dashboard.DashboardHost
import app.gpx.gpx
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** The delete icon of one of three listed journeys (the earlier of one day's two), then OK: exactly that row leaves the list as shown. */
class JourneyDeleteTest : DashboardHost() {
    @Test
    fun deletingAJourneyRemovesExactlyItsRow() {
        // Three journeys: a stored GPX file (2.345 km) on the demo ride's day, the ride (3.0) and the walk (1.5)
        val dir = File(app.getExternalFilesDir("data"), "GPSTracker/gpx").apply { mkdirs() }
        File(dir, "evening.gpx").writeText(gpx("2024-05-18 17:00:00", "2024-05-18 17:30:00", "2345.0", "00:30:00"))
        firstLaunch = true
        val activity = dashboard(LocationSource.GPS_TRACKER)
        val tab = nodes(activity.window.decorView).first {
            it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Map" } == true &&
                it.config.getOrNull(SemanticsProperties.Selected) != null
        }
        tab.config[SemanticsActions.OnClick].action!!.invoke()
        listOf("2.345", "3.0", "1.5").forEach { awaitShown(this, activity, it) }
        // The row's buttons are the star and the delete icon, in that order.
        val row = nodes(activity.window.decorView).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "3.0" } }
        row.children.filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }[1].config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "OK")
        awaitUntil { picture(activity); "3.0" !in texts(activity.window.decorView) }
        idle()
        picture(activity)
        val shown = texts(activity.window.decorView)
        assertEquals(shown.toString(), listOf("1.5", "2.345"), shown.filter { it == "3.0" || it == "1.5" || it == "2.345" })
        assertEquals(shown.toString(), 2, shown.count { Regex("\\d\\d:\\d\\d:\\d\\d").matches(it) })
        shot(activity, "journey-deleted")
    }
}
