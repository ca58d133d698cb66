/*
 * Checks that the sport speedometer type stays locked until Pro is bought, and that the dashboard
 * then draws it. Both taps go through the same SpeedometerAction that the dropdown uses. Pro
 * status and the footer banner are read from the activity's BillingViewModel, and the chosen type
 * is read from its SettingsViewModel.
 */
package app.dashboard

import androidx.compose.runtime.State
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import app.activity.LocationSource
import app.billing.BillingViewModel
import app.billing.PlayBilling
import app.dropdown.SpeedometerAction
import app.flow.SettingsViewModel
import gauge.Shots
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DashboardProTest : DashboardHost() {
    @Test
    fun theSportTypeStaysLockedUntilPaidThenTheDashboardDrawsIt() {
        val activity = dashboard(LocationSource.GPS_TRACKER)
        val gps = picture(activity)
        val billing = ViewModelProvider(activity)[BillingViewModel::class.java]
        val settings = ViewModelProvider(activity)[SettingsViewModel::class.java]
        // Reads billing.isPro afresh on every access, so the action sees the purchase once it
        // lands.
        val isPro = object : State<Boolean> {
            override val value get() = billing.isPro.value
        }
        // Finds the banner by its semantics test tag across every node under the decor view.
        fun banner() = nodes(activity.window.decorView).any { it.config.getOrNull(SemanticsProperties.TestTag) == "FooterBanner" }
        // Passes the first loaded product, or null if none has loaded, and index 0.
        fun tapSportCard() = SpeedometerAction(activity, billing.products.value.firstOrNull(), billing, settings, isPro, 0).invoke()

        // Play Billing answers unpaid: the tap opens the purchase, which takes no payment here, and
        // selects nothing; the footer banner shows.
        tapSportCard()
        // Sleeps and idles four times, about 200 ms in all, giving the billing answer time to
        // arrive before the type and banner are checked.
        repeat(4) { Thread.sleep(50); idle() }
        assertEquals(LocationSource.GPS_TRACKER, settings.speedometerType.value)
        assertTrue(banner())

        // Bought through the stand-in: the app acknowledges the purchase, Pro unlocks, the banner goes.
        val play = billing.manager.billingClient as PlayBilling
        // Marks "ad_remover" as owned on the PlayBilling client, as if the purchase had gone
        // through.
        play.own("ad_remover")
        awaitUntil { play.isAcknowledged("ad_remover") && billing.isPro.value && !banner() }
        tapSportCard()
        awaitUntil { settings.speedometerType.value == LocationSource.SPORT_SPEEDOMETER }
        // More than 1,000 changed pixels against the GPS gauge counts as a different face.
        awaitUntil { Shots.differing(gps, picture(activity)) > 1_000 }
    }
}
