package app.maps

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.activity.LocationSource
import app.dashboard.DashboardHost
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// With Google as the map provider (the default) and Play services available, the location tab's map
// (MapSheetScreen) follows the fixes, zoomed by speed and turned by their bearing, draws the
// recording's line and its start marker, and stops following once dragged. Google's drawing is the
// stand-in of stubs/gmaps.
@Config(shadows = [LocationTabTest.PlayServices::class])
class GoogleLocationTabTest : DashboardHost() {
    private fun touch(view: View, action: Int, dy: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 200f, 300f + dy, 0))
        idle()
    }

    @Test
    fun theGoogleMapFollowsTheFixesDrawsTheRecordingAndADragStopsIt() {
        LocationTabTest.PlayServices.available = true
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = dashboard(LocationSource.GPS_TRACKER)
        val root = activity.window.decorView
        startRecording(activity)
        tap(root, "Location")
        awaitUntil { picture(activity); googleMapView(root) != null }
        val map = googleMapView(root)!!
        fix(50.0, 5f, bearing = 30f) // 18 km/h
        awaitUntil { map.map.cameraPosition.target.latitude == 31.2 + 50 / 111_195.0 }
        assertEquals(121.4, map.map.cameraPosition.target.longitude, 1e-9)
        assertEquals(18f, map.map.cameraPosition.zoom)
        assertEquals(30f, map.map.cameraPosition.bearing)
        awaitUntil { map.polylines.firstOrNull()?.points?.size == 2 }
        assertEquals(LatLng(31.2, 121.4), map.markers.single().position)

        touch(map, MotionEvent.ACTION_DOWN, 0f)
        touch(map, MotionEvent.ACTION_MOVE, 150f)
        touch(map, MotionEvent.ACTION_UP, 150f)
        val dragged = map.map.cameraPosition.target
        assertNotEquals(31.2 + 50 / 111_195.0, dragged.latitude)
        fix(100.0, 5f, bearing = 30f)
        awaitUntil { map.polylines.first().points.size == 3 }
        assertEquals(LatLng(31.2 + 100 / 111_195.0, 121.4), map.polylines.first().points.last())
        assertEquals(dragged, map.map.cameraPosition.target)
        shot(activity, "google-location-tab")
    }
}

// Google's map view in the tree, if it shows.
fun googleMapView(v: View): MapView? =
    v as? MapView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { googleMapView(g.getChildAt(it)) } }
