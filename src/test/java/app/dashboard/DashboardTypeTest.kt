/*
 * Checks that changing the speedometer type in the settings, from GPS tracker to EV, redraws the
 * gauge, with more than 1,000 pixels changed.
 */
package app.dashboard

import app.activity.LocationSource
import gauge.Shots
import org.junit.Test

class DashboardTypeTest : DashboardHost() {
    @Test
    fun theGaugeIsTheSpeedometerTypeSetInTheSettings() {
        val activity = dashboard(LocationSource.GPS_TRACKER)
        val gps = picture(activity)
        settings(LocationSource.EV_SPEEDOMETER)
        awaitUntil { Shots.differing(gps, picture(activity)) > 1_000 }
    }
}
