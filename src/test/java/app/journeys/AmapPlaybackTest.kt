package app.journeys

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.edit
import app.activity.MapFactory
import app.dashboard.DashboardHost
import app.flow.PrefKeys
import app.flow.SettingsRepository
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

// With AMap as the map provider, the detail's track card is AMap's preview (A and B markers) and opens
// the journey's playback on AMap's map (the MapView stand-in of stubs/amap): it starts on the first
// point, play steps the position marker through the points after each recorded gap (10 s) divided by
// the speed, pause stops it, a drag on the speed strip jumps to the chosen point, and play at the end,
// or after choosing the last point, starts over.
class AmapPlaybackTest : DashboardHost() {
    private fun mapViews(v: View): List<MapView> =
        if (v is MapView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { mapViews(g.getChildAt(it)) } }.orEmpty()

    private fun point(i: Int, points: Int): LatLng =
        CoordinateConverter(app).from(CoordinateConverter.CoordType.GPS).coord(LatLng(31.2 + 0.00045 * i / points, 121.4 + 0.0002 * (i % 2))).convert()

    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun labelled(root: View, label: String) = nodes(root).filter { n ->
        SemanticsActions.OnClick in n.config && (label in n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() ||
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label })
    }

    @Test
    fun playbackStepsThroughTheTrackByTheRecordedGapsOverTheSpeed() {
        runBlocking { SettingsRepository(app).dataStore.edit { it[PrefKeys.mapManufacture] = MapFactory.AMAP.name } }
        val points = 6
        val activity = savedJourney(this, points, 276f)
        openJourney(this, activity, "0.276")
        awaitUntil { picture(activity); mapViews(activity.window.decorView).isNotEmpty() }
        // The track card: AMap's preview with A on the first point and B on the last.
        val preview = mapViews(activity.window.decorView).single()
        awaitUntil { preview.markers.size == 2 }
        assertEquals(listOf(point(0, points), point(points - 1, points)), preview.markers.map { it.position })
        val top = IntArray(2).also { preview.getLocationInWindow(it) }[1] + preview.height / 2
        click(nodes(activity.window.decorView).last { SemanticsActions.OnClick in it.config && it.boundsInWindow.top <= top && it.boundsInWindow.bottom > top })
        // The sheet holds AMap's map with the route's A and B markers and the position marker on the
        // first point, the first point's figures and the playback controls at 1×.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        awaitUntil { mapViews(sheet).singleOrNull()?.markers?.size == 3 && labelled(sheet, "1×").size == 1 }
        val map = mapViews(sheet).single()
        val dot = map.markers[2]
        assertEquals(point(0, points), dot.position)
        assertEquals(points, map.polylines.single().points.size)
        assertTrue(texts(sheet).toString(), "10" in texts(sheet))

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
        // Play after choosing the last point starts over from the first point too.
        pickOnStrip(this, sheet, points - 1, points - 1)
        awaitUntil { dot.position == point(points - 1, points) }
        click(play())
        awaitUntil { dot.position == point(1, points) }
        click(play())

        // Play at the end (reached at 32×) starts over from the first point.
        listOf("8×", "16×").forEach { click(labelled(sheet, it).single()) }
        click(play())
        awaitUntil { dot.position == point(points - 1, points) }
        click(play())
        awaitUntil { dot.position == point(1, points) }
        shot(activity, "amap-playback")
    }
}
