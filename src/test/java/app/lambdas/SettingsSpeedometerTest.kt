/*
 * Checks that picking the SpeedView card on the Speedometer settings page changes the dashboard's
 * gauge. The test compares a picture taken before the change with one taken after returning to the
 * Speedometer tab.
 */
package app.lambdas

import androidx.lifecycle.ViewModelProvider
import app.activity.LocationSource
import app.flow.SettingsViewModel
import gauge.Shots
import org.junit.Test

class SettingsSpeedometerTest : SettingsHost() {
    @Test
    fun theTypePickedOnTheSpeedometerPageIsTheGaugeOfTheDashboard() {
        val activity = dashboard(LocationSource.GPS_TRACKER)
        val settings = ViewModelProvider(activity)[SettingsViewModel::class.java]
        // This is the baseline picture of the GPS tracker gauge, taken before settings open.
        val gps = picture(activity)
        openSettings(activity)
        row(activity, "Speedometer")
        awaitUntil { cards(activity).size == 4 }
        // The SpeedView card; its write is done before back closes the page's view model.
        tapCard(activity, 1)
        awaitUntil { settings.speedometerType.value == LocationSource.SPEED_VIEW_GPS }
        back(activity)
        awaitUntil { "Unit" in texts(root(activity)) }
        pick(activity, "Speedometer")
        // Requires both the dashboard's Record label and a Shots.differing count above 20,000
        // against the baseline.
        awaitUntil { "Record" in texts(root(activity)) && Shots.differing(gps, picture(activity)) > 20_000 }
    }
}
