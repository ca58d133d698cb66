package app.lambdas

import androidx.lifecycle.ViewModelProvider
import app.activity.LocationSource
import app.billing.BillingViewModel
import app.billing.PlayBilling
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
        // Unpaid, the tap starts the ad remover's purchase flow (Play Billing's stand-in takes no
        // payment) and selects nothing.
        val play = ViewModelProvider(activity)[BillingViewModel::class.java].manager.billingClient as PlayBilling
        tapCard(activity, 2)
        awaitUntil { play.launched == listOf("ad_remover") }
        repeat(10) { Thread.sleep(50); idle() }
        assertEquals(LocationSource.GPS_TRACKER, settings.speedometerType.value)
        // The free SpeedView card next to it selects at once.
        tapCard(activity, 1)
        awaitUntil { settings.speedometerType.value == LocationSource.SPEED_VIEW_GPS }
    }
}
