package app.journeys

import app.dashboard.DashboardHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/**
 * The detail's description row opens the description sheet: an empty text is refused (the sheet
 * stays); a confirmed description shows in the detail and is stored.
 */
class JourneyDescriptionEditTest : DashboardHost() {
    @Test
    fun anEmptyDescriptionIsRefusedAndAConfirmedOneIsStored() {
        val activity = openedJourney(this)
        val sheet = editSheet(this, activity, "Description")
        tap(sheet, "Confirm")
        assertEquals("The text is empty", ShadowToast.getTextOfLatestToast())
        assertTrue("Confirm" in texts(sheet))
        typeText(this, sheet, "Along the river")
        tap(sheet, "Confirm")
        awaitShown(this, activity, "Along the river")
        assertEquals("Along the river", stored(activity).description)
    }
}
