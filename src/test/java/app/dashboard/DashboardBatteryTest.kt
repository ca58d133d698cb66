/*
 * Sends sticky battery broadcasts and checks that the dashboard shows level divided by scale as a
 * percentage.
 */
package app.dashboard

import android.content.Intent
import app.activity.LocationSource
import org.junit.Test

class DashboardBatteryTest : DashboardHost() {
    @Test
    fun theBatteryLevelFollowsTheBatteryBroadcast() {
        // With a scale of 200, level 90 shows as 45% and level 40 as 20%.
        fun battery(level: Int) = app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 200),
        )
        battery(90)
        val root = dashboard(LocationSource.GPS_TRACKER).window.decorView
        // The gauge animates to a new level over a second.
        awaitUntil { "45%" in texts(root) }
        battery(40)
        awaitUntil { "20%" in texts(root) }
    }
}
