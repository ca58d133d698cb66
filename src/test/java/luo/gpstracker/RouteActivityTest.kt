/*
 * Records a journey, opens its detail page from the journey list and taps the one button on the
 * first day page. The route screen is then opened from the intent that tap started. Its map must
 * show one line equal to the stored track of the only journey, two markers, and a distance of 0.05
 * km.
 */
package luo.gpstracker

import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.dashboard.DashboardHost
import app.journeys.recordedJourney
import com.google.android.gms.maps.MapView
import core.common.route.google.GoogleRouteFragment
import core.util.allJourneys
import core.util.journeyTrack
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class RouteActivityTest : DashboardHost() {
    @Test
    fun theDetailPageOpensTheRouteWithTheJourneysLineAndSummary() {
        recordedJourney(this)
        val (list, detail) = openFirstJourney(this)
        idle()
        // Page 0 is asked of the adapter directly so its fragment's view can be searched; the page
        // must have exactly one Button child, or single() throws.
        val page = (detail.get().pagerAdapter.instantiateItem(detail.get().dayPager, 0) as Fragment).view as ViewGroup
        (0 until page.childCount).map { page.getChildAt(it) }.filterIsInstance<Button>().single().performClick()
        val route = Robolectric.buildActivity(RouteActivity::class.java, shadowOf(detail.get()).nextStartedActivity).setup()
        try {
            val activity = route.get()
            val map = (activity.routeFragment as GoogleRouteFragment).mapView as MapView
            awaitUntil { map.polylines.isNotEmpty() }
            assertEquals(journeyTrack(app, allJourneys(app).single().id), map.polylines.single().points)
            assertEquals(2, map.markers.size)
            assertEquals("0.05 km", activity.findViewById<TextView>(R.id.tv_distance)!!.text.toString())
        } finally {
            route.pause().stop().destroy()
            detail.pause().stop().destroy()
            list.pause().stop().destroy()
        }
    }
}
