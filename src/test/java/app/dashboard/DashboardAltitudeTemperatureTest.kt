package app.dashboard

import androidx.datastore.preferences.core.edit
import app.activity.AltitudeUnit
import app.activity.LocationSource
import app.activity.TemperatureUnit
import app.flow.PrefKeys
import app.flow.SettingsRepository
import app.weather.WeatherHost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

// The GPS tracker's full dial through the altitude/temperature layout (TemperatureAndSpeedPanel):
// the fix's altitude and the place's temperature in the chosen units while their settings are on.
class DashboardAltitudeTemperatureTest : WeatherHost() {
    @Test
    fun altitudeAndTemperatureFollowTheirSettings() {
        serve(unit = TemperatureUnit.FAHRENHEIT)
        runBlocking { SettingsRepository(app).dataStore.edit { it[PrefKeys.altitudeUnit] = AltitudeUnit.FEET.name } }
        val activity = dashboard(LocationSource.GPS_TRACKER)
        val root = activity.window.decorView
        startRecording(activity)
        fix(50.0, 10f, altitude = 100.0)
        awaitUntil { "328 ft" in texts(root) && "75°F" in texts(root) } // 100 m; 24 °C in Shanghai
        shot(activity, "altitude-temperature-on")
        runBlocking {
            SettingsRepository(app).dataStore.edit {
                it[PrefKeys.isShowAltitude] = false
                it[PrefKeys.isShowWeather] = false
            }
        }
        awaitUntil { "328 ft" !in texts(root) }
        assertFalse("75°F" in texts(root))
        assertTrue("36" in texts(root)) // the speed stays
        shot(activity, "altitude-temperature-off")
    }
}
