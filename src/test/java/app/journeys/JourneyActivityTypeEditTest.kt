package app.journeys

import app.dashboard.DashboardHost
import luo.gpstracker.defaults.types.ActivityType
import org.junit.Assert.assertEquals
import org.junit.Test

/** The detail's category row opens the activity type picker; a confirmed type shows and is stored. */
class JourneyActivityTypeEditTest : DashboardHost() {
    @Test
    fun aConfirmedActivityTypeShowsInTheDetailAndIsStored() {
        val activity = openedJourney(this)
        val sheet = editSheet(this, activity, "Category")
        tap(sheet, "Ship")
        tap(sheet, "Confirm")
        awaitShown(this, activity, "Ship")
        assertEquals(ActivityType.SHIP, stored(activity).activityType)
    }
}
