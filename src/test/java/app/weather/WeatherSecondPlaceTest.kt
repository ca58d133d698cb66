/*
 * Serves a copy of the place data with the Shanghai entry moved to the equator, in Fahrenheit. It
 * expects no badge at the start and Beijing's weather after a fix there.
 */
package app.weather

import app.activity.LocationSource
import app.activity.TemperatureUnit
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class WeatherSecondPlaceTest : WeatherHost() {
    @Test
    fun aPlaceWithoutDataShowsNoBadgeAndAnotherPlaceItsOwnWeatherInFahrenheit() {
        // A data file with Beijing alone: Shanghai, where recording starts, has no data.
        val data = File("target/beijing.json")
        // Only the exact text "latitude": 31.23 is replaced; if that text is absent, the copy
        // equals the original.
        data.writeText(File("stubs/weather/places.json").readText().replace("\"latitude\": 31.23", "\"latitude\": 0.0"))
        serve(data, TemperatureUnit.FAHRENHEIT)
        val activity = dashboard(LocationSource.GPS_TRACKER)
        startRecording(activity)
        idle()
        // No text ends in °F, so no temperature badge is shown while the fix has no data.
        assertFalse(texts(activity.window.decorView).any { it.endsWith("°F") })
        fixAt(39.91, 116.39)
        awaitUntil { "41°F" in texts(activity.window.decorView) } // 5 °C
        val sheet = openSheet("41°F")
        assertTrue(sheet.containsAll(listOf("41°F", "30.0 km/h  NORTHWEST", "1026.0 hPa", "Today", "45°", "27°")))
    }
}
