/*
 * Stores mph and feet, opens the EV speedometer dashboard, starts recording, and sends a fix at 25
 * m/s and 100 m. It then checks that the speed and altitude appear converted into those units.
 */
package app.dashboard

import androidx.datastore.preferences.core.edit
import app.activity.AltitudeUnit
import app.activity.LocationSource
import app.activity.SpeedUnit
import app.flow.PrefKeys
import app.flow.SettingsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test

class DashboardEvGaugeTest : DashboardHost() {
    @Test
    fun theEvPanelShowsTheFixInTheChosenUnits() {
        runBlocking {
            SettingsRepository(app).dataStore.edit {
                it[PrefKeys.speedUnit] = SpeedUnit.MPH.name
                it[PrefKeys.altitudeUnit] = AltitudeUnit.FEET.name
            }
        }
        val activity = dashboard(LocationSource.EV_SPEEDOMETER)
        val root = activity.window.decorView
        startRecording(activity)
        // 25 m/s is 90 km/h, about 55.9 mph, shown as 56; 100 m is about 328.08 ft, shown as 328
        // ft.
        fix(50.0, 25f, altitude = 100.0, bearing = 45f) // 90 km/h, 100 m
        awaitUntil { "56" in texts(root) }
        assertTrue("328 ft" in texts(root))
    }
}
