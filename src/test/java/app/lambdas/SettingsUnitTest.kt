/*
 * Checks that mph picked on the Unit page is shown on the dashboard after leaving through the top
 * bar's back button.
 */
package app.lambdas

import app.activity.LocationSource
import org.junit.Test

class SettingsUnitTest : SettingsHost() {
    @Test
    fun theSpeedUnitPickedOnTheUnitPageIsTheDashboardsUnit() {
        val activity = dashboard(LocationSource.GPS_TRACKER)
        openSettings(activity)
        row(activity, "Unit")
        awaitUntil { "mph" in texts(root(activity)) }
        pick(activity, "mph")
        awaitUntil { selected(activity, "mph") }
        shot(activity, "settings-unit")
        topBarBack(activity)
        awaitUntil { "Display" in texts(root(activity)) }
        pick(activity, "Speedometer")
        // Matches any text ending in " mph", so the number before the unit may be any value.
        awaitUntil { texts(root(activity)).any { it.endsWith(" mph") } }
        shot(activity, "settings-unit-dashboard")
    }
}
