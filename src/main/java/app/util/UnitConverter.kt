package app.util

import app.activity.DistanceUnit
import app.activity.SpeedUnit

// Converts the kept values (speed in km/h, distance in metres) into the chosen units.
object UnitConverter {
    @JvmStatic
    fun convertSpeed(kmh: Float, unit: SpeedUnit): Double = kmh * unit.factor

    @JvmStatic
    fun convertDistance(meters: Double, unit: DistanceUnit): Double = meters * unit.factor
}
