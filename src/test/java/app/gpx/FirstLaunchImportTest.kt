package app.gpx

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.activity.LocationSource
import app.dashboard.DashboardHost
import app.journeys.awaitShown
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test

/** The first launch imports the demo journeys and the GPX files stored in GPSTracker/gpx; the Map tab lists them. */
class FirstLaunchImportTest : DashboardHost() {
    @Test
    fun theMapTabListsTheDemoJourneysAndAStoredGpxFile() {
        val dir = File(app.getExternalFilesDir("data"), "GPSTracker/gpx").apply { mkdirs() }
        File(dir, "commute.gpx").writeText(gpx("2024-06-03 08:00:00", "2024-06-03 08:30:00", "2345.0", "00:30:00"))
        firstLaunch = true
        val activity = dashboard(LocationSource.GPS_TRACKER)
        val tab = nodes(activity.window.decorView).first {
            it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Map" } == true &&
                it.config.getOrNull(SemanticsProperties.Selected) != null
        }
        tab.config[SemanticsActions.OnClick].action!!.invoke()
        // The stored file (2.345 km), the demo ride (3.0 km, 12 minutes) and the demo walk (1.5 km)
        awaitShown(this, activity, "2.345")
        awaitShown(this, activity, "3.0")
        awaitShown(this, activity, "1.5")
        // The GPX files' start times, each under its own day
        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), "08:00:00" in shown && "09:00:00" in shown && shown.none { "1970" in it || it == "January 1" })
        shot(activity, "first-launch-import")
    }
}

// A GPX file in the form the importer reads: the trip's figures in tripInfo, then its points.
fun gpx(start: String, end: String, distance: String, duration: String, points: String = "") = """<?xml version="1.0" encoding="UTF-8"?>
<gpx version="1.1"><tripInfo><starttime>$start</starttime><endtime>$end</endtime><startLat>31.2</startLat><startLng>121.4</startLng>
<endLat>31.21</endLat><endLng>121.41</endLng><distance>$distance</distance><maxspeed>9.5</maxspeed><avgspeed>4.7</avgspeed>
<duration>$duration</duration><vehicle>walk</vehicle></tripInfo><trk><trkseg>$points</trkseg></trk></gpx>"""
