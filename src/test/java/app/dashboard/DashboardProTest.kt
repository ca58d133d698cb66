package app.dashboard

import androidx.compose.runtime.State
import androidx.lifecycle.ViewModelProvider
import app.activity.LocationSource
import app.billing.BillingViewModel
import app.dropdown.SpeedometerAction
import app.flow.SettingsViewModel
import gauge.Shots
import org.junit.Assert.assertEquals
import org.junit.Test

class DashboardProTest : DashboardHost() {
    @Test
    fun theSportTypeStaysLockedUntilPaidThenTheDashboardDrawsIt() {
        val activity = dashboard(LocationSource.GPS_TRACKER)
        val gps = picture(activity)
        val billing = ViewModelProvider(activity)[BillingViewModel::class.java]
        val settings = ViewModelProvider(activity)[SettingsViewModel::class.java]
        val isPro = object : State<Boolean> {
            override val value get() = billing.isPro.value
        }
        fun tapSportCard() = SpeedometerAction(activity, billing.products.value.firstOrNull(), billing, settings, isPro, 0).invoke()

        // Play Billing answers unpaid and offers no product: the tap neither buys nor selects.
        tapSportCard()
        repeat(4) { Thread.sleep(50); idle() }
        assertEquals(LocationSource.GPS_TRACKER, settings.speedometerType.value)

        billing.purchaseState.value = true
        tapSportCard()
        awaitUntil { settings.speedometerType.value == LocationSource.SPORT_SPEEDOMETER }
        awaitUntil { Shots.differing(gps, picture(activity)) > 1_000 }
    }
}
