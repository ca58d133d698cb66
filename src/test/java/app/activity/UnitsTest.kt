/*
 * Checks the unit conversions against known figures: 100 km/h in mph and knots, 1000 m in feet,
 * 100 °C in Fahrenheit and Celsius.
 */
package app.activity

import app.util.UnitConverter
import org.junit.Assert.assertEquals
import org.junit.Test

class UnitsTest {
    @Test
    fun convertsKeptValuesIntoTheChosenUnits() {
        assertEquals(100.0, UnitConverter.convertSpeed(100f, SpeedUnit.KMH), 1e-6)
        assertEquals(62.137, UnitConverter.convertSpeed(100f, SpeedUnit.MPH), 1e-3)
        assertEquals(53.996, UnitConverter.convertSpeed(100f, SpeedUnit.KNOTS), 1e-3)
        // Expects 1609.344 in miles to give 1000.
        assertEquals(1.0, UnitConverter.convertDistance(1609.344, DistanceUnit.MILE) / 1000, 1e-6)
        assertEquals(3280.84, 1000 * AltitudeUnit.FEET.factor, 1e-2)
        assertEquals(212.0, TemperatureUnit.FAHRENHEIT.convert(100.0), 1e-9)
        assertEquals(100.0, TemperatureUnit.CELSIUS.convert(100.0), 1e-9)
    }
}
