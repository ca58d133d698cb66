package app.journeys

import app.dashboard.DashboardHost
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A journey of one point shows its detail: the figures, the speed card and the track card (too few points to chart), whose map has START and GOAL on its point. */
class JourneyOnePointTest : DashboardHost() {
    @Test
    fun aJourneyOfOnePointShowsItsDetail() {
        val activity = savedJourney(this, 1)
        openJourney(this, activity)
        assertEquals(LatLng(31.2, 121.4), trackMap(this, activity).markers[1].position)
        scrollToEnd(this, activity)
        val shown = texts(activity.window.decorView)
        shot(activity, "journey-one-point")
        assertTrue(shown.toString(), "Track info" in shown && "Avg speed" in shown && pixels(picture(activity), 0x29b6f6) < 50)
    }
}
