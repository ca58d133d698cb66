package app.journeys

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
// the journey's playback on AMap's map with its controls. AMap's drawing is the stand-in of stubs/amap.
// (Under Robolectric the sheet's content is never placed, so AMap's map there stays without size and
// the playback's own markers are not drawn; Google's playback test steps through the points.)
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
    fun theTrackCardOpensThePlaybackOnAmap() {
        runBlocking { SettingsRepository(app).dataStore.edit { it[PrefKeys.mapManufacture] = MapFactory.AMAP.name } }
        val points = 6
        val activity = savedJourney(this, points)
        openJourney(this, activity)
        awaitUntil { picture(activity); mapViews(activity.window.decorView).isNotEmpty() }
        // The track card: AMap's preview with A on the first point and B on the last.
        val preview = mapViews(activity.window.decorView).single()
        awaitUntil { preview.markers.size == 2 }
        assertEquals(listOf(point(0, points), point(points - 1, points)), preview.markers.map { it.position })
        val top = IntArray(2).also { preview.getLocationInWindow(it) }[1] + preview.height / 2
        click(nodes(activity.window.decorView).last { SemanticsActions.OnClick in it.config && it.boundsInWindow.top <= top && it.boundsInWindow.bottom > top })
        // The sheet holds AMap's map, the first point's figures and the playback controls at 1×.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        awaitUntil { mapViews(sheet).size == 1 && labelled(sheet, "1×").size == 1 }
        assertEquals(2, labelled(sheet, "Fit Screen").size)
        assertTrue(texts(sheet).toString(), "10" in texts(sheet))
        shot(activity, "amap-track-card")
    }
}
