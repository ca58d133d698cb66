package app.journeys

import app.dashboard.DashboardHost
import org.junit.Assert.assertEquals
import org.junit.Test

/** The detail's speed card shows the journey's max and average speeds in the chosen unit. */
class JourneySpeedCardTest : DashboardHost() {
    @Test
    fun theSpeedCardShowsTheMaxAndAverageSpeeds() {
        val activity = savedJourney(this, 3)
        openJourney(this, activity)
        val shown = texts(activity.window.decorView)
        val card = shown.drop(shown.indexOf("Speed performance"))
        shot(activity, "journey-speed-card")
        assertEquals(listOf("Speed performance", "40.0", " km/h", "Max speed", "20.0", " km/h", "Avg speed"), card.take(7))
    }
}
