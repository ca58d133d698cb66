package app.util

import app.activity.AltitudeUnit
import app.activity.DistanceUnit
import app.activity.SpeedUnit

// Converts the kept values (speed in km/h, distance and altitude in metres) into the chosen units.
object UnitConverter {
    @JvmStatic
    fun convertSpeed(kmh: Float, unit: SpeedUnit): Double = kmh * unit.factor

    @JvmStatic
    fun convertDistance(meters: Double, unit: DistanceUnit): Double = meters * unit.factor

    @JvmStatic
    fun convertAltitude(meters: Float, unit: AltitudeUnit): Double = meters * unit.factor
}
