package app.maps

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.datastore.preferences.core.edit
import app.activity.LocationSource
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

// With AMap as the map provider, the location tab's map follows the fixes (GCJ-02), zoomed by speed
// and turned by their bearing, draws the recording's line, stops following on a drag and follows
// again from its follow mode button. AMap's drawing is the stand-in of stubs/amap.
class AmapLocationTabTest : DashboardHost() {
    private fun mapView(v: View): MapView? =
        v as? MapView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { mapView(g.getChildAt(it)) } }

    private fun gcj(north: Double): LatLng =
        CoordinateConverter(app).from(CoordinateConverter.CoordType.GPS).coord(LatLng(31.2 + north / 111_195.0, 121.4)).convert()

    private fun drag(view: View) {
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 150f, MotionEvent.ACTION_UP to 150f).forEach { (action, dy) ->
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 200f, 300f + dy, 0))
        }
        idle()
    }

    @Test
    fun theAmapMapFollowsTheFixesUntilADragAndDrawsTheRecording() {
        runBlocking { SettingsRepository(app).dataStore.edit { it[PrefKeys.mapManufacture] = MapFactory.AMAP.name } }
        val activity = dashboard(LocationSource.GPS_TRACKER)
        val root = activity.window.decorView
        startRecording(activity)
        tap(root, "Location")
        // Compose measures the tab's content when the window draws, which this host does on request.
        awaitUntil { picture(activity); mapView(root) != null }
        val map = mapView(root)!!
        fix(50.0, 5f, bearing = 30f) // 18 km/h
        awaitUntil { map.polylines.firstOrNull()?.points?.size == 2 }
        val camera = map.map.cameraPosition
        assertEquals(gcj(50.0).latitude, camera.target.latitude, 1e-7)
        assertEquals(gcj(50.0).longitude, camera.target.longitude, 1e-7)
        assertEquals(18f, camera.zoom)
        assertEquals(30f, camera.bearing)

        drag(map)
        val dragged = map.map.cameraPosition.target
        assertTrue(dragged.latitude != gcj(50.0).latitude)
        fix(100.0, 5f, bearing = 30f)
        awaitUntil { map.polylines.first().points.size == 3 }
        assertEquals(dragged, map.map.cameraPosition.target)

        // The follow mode button (the upper of the two on the map) follows again.
        val mapTop = IntArray(2).also { map.getLocationInWindow(it) }[1]
        val buttons = nodes(root).filter { SemanticsActions.OnClick in it.config && it.boundsInWindow.top > mapTop }
        buttons.minBy { it.boundsInWindow.top }.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        assertEquals(gcj(100.0).latitude, map.map.cameraPosition.target.latitude, 1e-7)
        shot(activity, "amap-location-tab")
    }
}
