package app.weather

import androidx.datastore.preferences.core.edit
import app.activity.LocationSource
import app.activity.TemperatureUnit
import app.flow.PrefKeys
import app.flow.SettingsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class WeatherPanelTest : WeatherHost() {
    @Test
    fun aFixShowsThePlacesWeatherOnTheBadgeAndItsForecastInTheSheet() {
        serve()
        val activity = dashboard(LocationSource.GPS_TRACKER)
        startRecording(activity) // the first fix is in Shanghai
        awaitUntil { "24°C" in texts(activity.window.decorView) }
        shot(activity, "weather-badge")
        val sheet = openSheet("24°C")
        // The current conditions: temperature, chance of rain, wind and pressure.
        assertTrue(sheet.containsAll(listOf("24°C", "20%", "14.0 km/h  SOUTHEAST", "1012.5 hPa")))
        // The days: today 26°/19° with a 20% chance, then tomorrow 27°/20° with 60%.
        assertTrue(sheet.containsAll(listOf("Today", "26°", "19°", "Tomorrow", "27°", "20°", "60%")))
        // Fahrenheit chosen while the sheet is open: its current temperature follows (24 °C is 75 °F).
        runBlocking { SettingsRepository(app).dataStore.edit { it[PrefKeys.temperatureUnit] = TemperatureUnit.FAHRENHEIT.name } }
        awaitSheet(ShadowDialog.getLatestDialog().window!!.decorView) { "75°F" in it }
    }
}
