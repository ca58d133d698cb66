package app.journeys

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.dashboard.DashboardHost
import app.maps.googleMapView
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

// The sheet's window is not drawn under Robolectric, and its compose view places its content (the
// sheet's slide-in too) when drawn: draw it, as the screen would, then drag the speed strip (under the
// six-point journey's totals "0.276km" and "00:00:50", above the column's 20 dp margin over the bottom
// buttons' foot, its ends 8 dp in) from its foot past its top and back to point [index] of [last].
fun pickOnStrip(host: DashboardHost, sheet: View, index: Int, last: Int) = with(host) {
    sheet.draw(Canvas(Bitmap.createBitmap(sheet.width, sheet.height, Bitmap.Config.ARGB_8888)))
    fun bounds(text: String) = nodes(sheet).filter { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
        text in n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }.maxOf { it.boundsInWindow.bottom }
    val dp = sheet.resources.displayMetrics.density
    val x = nodes(sheet).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "0.276km" } }.boundsInWindow.center.x
    val top = bounds("00:00:50") + 10 * dp
    val bottom = bounds("Fit Screen") - 28 * dp
    val down = SystemClock.uptimeMillis()
    fun touch(action: Int, y: Float) { sheet.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)); idle() }
    touch(MotionEvent.ACTION_DOWN, bottom + 6 * dp)
    touch(MotionEvent.ACTION_MOVE, top - 6 * dp)
    (bottom - (bottom - top) * index / last).let { touch(MotionEvent.ACTION_MOVE, it); touch(MotionEvent.ACTION_UP, it) }
}

// With Google as the map provider (the default), the detail's track card opens the journey's playback
// on Google's map (the MapView stand-in of stubs/gmaps): it starts on the first point, play steps the
// position marker through the points after each recorded gap (10 s) divided by the speed, pause
// stops it, a drag on the speed strip jumps to the chosen point, and play at the end starts over.
class GooglePlaybackTest : DashboardHost() {
    private fun point(i: Int, points: Int) = LatLng(31.2 + 0.00045 * i / points, 121.4 + 0.0002 * (i % 2))

    private fun labelled(root: View, label: String) = nodes(root).filter { n ->
        SemanticsActions.OnClick in n.config && (label in n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() ||
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label })
    }

    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    @Test
    fun playbackStepsThroughTheTrackByTheRecordedGapsOverTheSpeed() {
        val points = 6
        val activity = savedJourney(this, points, 276f)
        openJourney(this, activity, "0.276")
        val card = trackMap(this, activity)
        val top = IntArray(2).also { card.getLocationInWindow(it) }[1] + card.height / 2
        click(nodes(activity.window.decorView).last { SemanticsActions.OnClick in it.config && it.boundsInWindow.top <= top && it.boundsInWindow.bottom > top })
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        // The route's A and B markers and the position marker, on the first point; the controls show
        // once the map has loaded.
        awaitUntil { googleMapView(sheet)?.markers?.size == 3 && labelled(sheet, "1×").size == 1 }
        val map = googleMapView(sheet)!!
        val dot = map.markers[2]
        assertEquals(point(0, points), dot.position)
        assertEquals(points, map.polylines.single().points.size)

        // The speed button cycles 1× → 2× → 4× → 8×.
        listOf("1×", "2×", "4×").forEach { click(labelled(sheet, it).single()) }
        assertTrue(texts(sheet).toString(), "8×" in texts(sheet))
        // Play (the bottom row's first button, left of the speed button) and pause.
        val play = { labelled(sheet, "Fit Screen").last() }
        val started = SystemClock.elapsedRealtime()
        click(play())
        awaitUntil { dot.position == point(1, points) }
        // 10 s at 8× is 1.25 s; at 1× it would be 10 s.
        val waited = SystemClock.elapsedRealtime() - started
        assertTrue("stepped after $waited ms", waited >= 1200)
        assertEquals(point(1, points), map.map.cameraPosition.target)
        click(play())
        val paused = dot.position
        Thread.sleep(2000)
        idle()
        assertEquals(paused, dot.position)
        pickOnStrip(this, sheet, 4, points - 1)
        awaitUntil { dot.position == point(4, points) }
        assertEquals(point(4, points), map.map.cameraPosition.target)

        // Play at the end (reached at 32×) starts over from the first point.
        listOf("8×", "16×").forEach { click(labelled(sheet, it).single()) }
        click(play())
        awaitUntil { dot.position == point(points - 1, points) }
        click(play())
        awaitUntil { dot.position == point(1, points) }
        shot(activity, "google-playback")
    }
}
