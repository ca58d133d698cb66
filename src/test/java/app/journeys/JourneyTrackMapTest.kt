package app.journeys

import app.dashboard.DashboardHost
import app.maps.googleMapView
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The detail's track card shows the journey on Google's map: START at its first point, GOAL at its last, both in view. */
class JourneyTrackMapTest : DashboardHost() {
    @Test
    fun theTrackMapShowsTheStartAndGoalOfTheJourney() {
        val activity = savedJourney(this, 600)
        openJourney(this, activity)
        val map = trackMap(this, activity)
        assertEquals(LatLng(31.2 + 0.00045 * 599 / 600, 121.4 + 0.0002), map.markers[1].position)
        // Once loaded, the map fits both points in view (from its opening zoom of 15).
        awaitUntil { map.map.cameraPosition.zoom != 15f }
        idle()
        val projection = map.map.projection
        map.markers.forEach { marker ->
            val p = projection.toScreenLocation(marker.position)
            assertTrue("${marker.title} at $p", p.x in 0..map.width && p.y in 0..map.height)
        }
        shot(activity, "journey-track-map")
    }
}

// The track card's map once its START and GOAL markers stand, START at the journey's first point.
fun trackMap(host: DashboardHost, activity: luo.gpstracker.MainActivity): MapView = with(host) {
    awaitUntil { picture(activity); googleMapView(activity.window.decorView)?.markers?.size == 2 }
    val map = googleMapView(activity.window.decorView)!!
    assertEquals(listOf("START", "GOAL"), map.markers.map { it.title })
    assertEquals(LatLng(31.2, 121.4), map.markers[0].position)
    map
}
