package luo.gpstracker

import android.content.Intent
import android.widget.TextView
import app.dashboard.DashboardHost
import app.journeys.recordedJourney
import com.google.android.gms.maps.MapView
import core.common.route.google.GoogleRouteFragment
import core.util.allJourneys
import core.util.journeyTrack
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class RouteActivityTest : DashboardHost() {
    @Test
    fun theRouteShowsTheRecordedJourneysLineAndSummary() {
        recordedJourney(this)
        val journey = allJourneys(app).single()
        val intent = Intent(app, RouteActivity::class.java).putExtra("track_id", journey.id.toInt())
            .putExtra("track_title", "Morning").putExtra("track_distance", 0.05)
        val route = Robolectric.buildActivity(RouteActivity::class.java, intent).setup()
        try {
            val activity = route.get()
            val map = (activity.routeFragment as GoogleRouteFragment).mapView as MapView
            awaitUntil { map.polylines.isNotEmpty() }
            idle()
            assertEquals(journeyTrack(app, journey.id), map.polylines.single().points)
            assertEquals(2, map.markers.size)
            assertEquals("0.05 km", activity.findViewById<TextView>(R.id.tv_distance)!!.text.toString())
        } finally {
            route.pause().stop().destroy()
        }
    }
}
