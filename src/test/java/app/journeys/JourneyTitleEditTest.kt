package app.journeys

import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import app.dashboard.DashboardHost
import app.file.loadTrackBackup
import app.journey4.JourneyViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import luo.gpstracker.MainActivity
import luo.gpstracker.db.entity.JourneySummary
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * The detail's title row opens the title sheet; a confirmed title shows in the detail and is stored,
 * and the journey's track file gets it in its summary, keeping its points.
 */
class JourneyTitleEditTest : DashboardHost() {
    @Test
    fun aConfirmedTitleShowsInTheDetailAndIsStored() {
        val activity = openedJourney(this)
        val path = runBlocking { ViewModelProvider(activity)[JourneyViewModel::class.java].loadJourney(stored(activity).id) }!!
        val points = runBlocking { loadTrackBackup(path) }.second
        val sheet = editSheet(this, activity, "Title")
        typeText(this, sheet, "Morning walk")
        tap(sheet, "Confirm")
        awaitShown(this, activity, "Morning walk")
        shot(activity, "journey-title")
        assertEquals("Morning walk", stored(activity).title)
        awaitUntil { runBlocking { loadTrackBackup(path) }.first?.title == "Morning walk" }
        assertEquals(points, runBlocking { loadTrackBackup(path) }.second)
    }
}

// A recorded journey, opened from the Map tab's list.
fun openedJourney(host: DashboardHost): MainActivity = with(host) {
    val activity = recordedJourney(this)
    openMapTab(this, activity)
    tap(activity.window.decorView, "0.05")
    awaitShown(this, activity, "Device")
    activity
}

// Taps a row of the detail's header and returns the sheet it opens.
fun editSheet(host: DashboardHost, activity: MainActivity, row: String): View = with(host) {
    tap(activity.window.decorView, row)
    ShadowDialog.getLatestDialog().window!!.decorView.also { sheet -> awaitUntil { "Confirm" in texts(sheet) } }
}

fun typeText(host: DashboardHost, sheet: View, text: String) = with(host) {
    nodes(sheet).first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    idle()
}

// The journey's row as Room holds it.
fun stored(activity: MainActivity): JourneySummary = runBlocking {
    ViewModelProvider(activity)[JourneyViewModel::class.java].repository.dao.getAllJourneys().first().single()
}
