package app.maps

import app.activity.LocationSource
import app.lambdas.SettingsHost
import org.junit.Test

/** Each home tab opens its screen through the first commit's destination switch, NavDestinationContent. */
class HomeTabsTest : SettingsHost() {
    @Test
    fun eachTabShowsItsScreen() {
        val activity = dashboard(LocationSource.GPS_TRACKER)
        for ((tab, shown) in listOf("Map" to "History", "Settings" to "Display", "Speedometer" to "Record",
            "Music" to "No song playing")) {
            pick(activity, tab)
            awaitUntil { shown in texts(root(activity)) }
        }
    }
}
