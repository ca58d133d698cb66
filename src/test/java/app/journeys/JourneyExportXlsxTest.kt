package app.journeys

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.dashboard.DashboardHost
import java.io.File
import java.util.zip.ZipFile
import luo.gpstracker.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The track info menu's Excel item writes the journey's summary and points to an .xlsx. */
class JourneyExportXlsxTest : DashboardHost() {
    @Test
    fun theSpreadsheetHoldsTheSummaryAndThePoints() {
        val file = exported(this, savedJourney(this, 5), "Excel (.xlsx)")
        ZipFile(file).use { zip ->
            val strings = zip.getInputStream(zip.getEntry("xl/sharedStrings.xml")).reader().readText()
            val sheet = zip.getInputStream(zip.getEntry("xl/worksheets/sheet1.xml")).reader().readText()
            assertTrue(strings, listOf("Max speed", "40.00 km/h", "Distance", "0.050 km", "Latitude&#xa;(WGS84)", "00:00:40").all { it in strings })
            // the title, six summary rows, the header link, the column titles and a row a point
            assertEquals(9 + 5, Regex("<row ").findAll(sheet).count())
            assertTrue(sheet, "<v>31.2</v>" in sheet && "<v>121.4</v>" in sheet)
        }
    }
}

// Opens the journey's detail, picks the item of the track info menu and returns the file it wrote;
// the share chooser it starts stays queued on the activity.
fun exported(host: DashboardHost, activity: MainActivity, item: String): File = with(host) {
    openJourney(this, activity)
    press(host, activity.window.decorView, "Share")
    step { item in texts(popup()) }
    press(host, popup(), item)
    step { shadowOf(activity).peekNextStartedActivity() != null }
    File(activity.getExternalFilesDir(null), "Documents").listFiles()!!.single()
}

// Clicks the node with the label; the looper is left to step (idling it spins while a popup shows).
fun press(host: DashboardHost, view: View, label: String) = with(host) {
    nodes(view).first { n ->
        label in n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } ||
            label in n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    }.config[SemanticsActions.OnClick].action!!.invoke()
}

// The menu opens in a popup window of its own: the last root view the window manager holds.
fun popup(): View {
    val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
    val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
    return views.last() as View
}

// While a Popup is shown, Compose polls its place every frame, so the looper is stepped task by task.
fun step(done: () -> Boolean) {
    val looper = shadowOf(Looper.getMainLooper())
    val deadline = System.nanoTime() + 60_000_000_000L
    while (!done()) {
        if (System.nanoTime() > deadline) throw AssertionError("the main looper did not get there")
        looper.runOneTask(); Thread.sleep(1)
    }
}

// The chooser the export started, and the share intent in it.
fun shared(activity: MainActivity): Intent =
    shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
