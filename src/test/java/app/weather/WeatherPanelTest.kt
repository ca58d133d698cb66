package app.weather

import app.activity.LocationSource
import org.junit.Assert.assertTrue
import org.junit.Test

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
    }
}
