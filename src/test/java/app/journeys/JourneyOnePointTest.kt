package app.journeys

import app.dashboard.DashboardHost
import org.junit.Assert.assertTrue
import org.junit.Test

/** A journey of one point shows its detail: the figures, the speed card and the track card (too few points to chart). */
class JourneyOnePointTest : DashboardHost() {
    @Test
    fun aJourneyOfOnePointShowsItsDetail() {
        val activity = savedJourney(this, 1)
        openJourney(this, activity)
        scrollToEnd(this, activity)
        val shown = texts(activity.window.decorView)
        shot(activity, "journey-one-point")
        assertTrue(shown.toString(), "Track info" in shown && "Avg speed" in shown && pixels(picture(activity), 0x29b6f6) < 50)
    }
}
