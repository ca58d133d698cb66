package app.journeys

import app.dashboard.DashboardHost
import org.junit.Assert.assertTrue
import org.junit.Test

/** Tapping a listed journey opens detail/{journeyId} with its figures; back returns to the list. */
class JourneyDetailTest : DashboardHost() {
    @Test
    fun aTappedJourneyShowsItsFiguresAndBackReturnsToTheList() {
        val activity = recordedJourney(this)
        openMapTab(this, activity)
        tap(activity.window.decorView, "0.05")
        awaitShown(this, activity, "Max speed")
        val detail = texts(activity.window.decorView)
        shot(activity, "journey-detail")
        assertTrue(detail.toString(), "0.05 km" in detail && "36.0 km/h" in detail && "Duration" in detail)

        activity.onBackPressedDispatcher.onBackPressed()
        awaitUntil { picture(activity); "Max speed" !in texts(activity.window.decorView) }
        assertTrue("0.05" in texts(activity.window.decorView))
    }
}
