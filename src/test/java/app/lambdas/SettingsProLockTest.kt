package app.lambdas

import androidx.lifecycle.ViewModelProvider
import app.activity.LocationSource
import app.flow.SettingsViewModel
import org.junit.Assert.assertEquals
import org.junit.Test

class SettingsProLockTest : SettingsHost() {
    @Test
    fun theSportCardStaysLockedForAnUnpaidUser() {
        val activity = dashboard(LocationSource.GPS_TRACKER)
        val settings = ViewModelProvider(activity)[SettingsViewModel::class.java]
        openSettings(activity)
        row(activity, "Speedometer")
        awaitUntil { cards(activity).size == 4 }
        // Play Billing's stand-in answers unpaid and offers nothing to buy: the tap neither buys
        // nor selects.
        tapCard(activity, 2)
        repeat(10) { Thread.sleep(50); idle() }
        assertEquals(LocationSource.GPS_TRACKER, settings.speedometerType.value)
        // The free SpeedView card next to it selects at once.
        tapCard(activity, 1)
        awaitUntil { settings.speedometerType.value == LocationSource.SPEED_VIEW_GPS }
    }
}
