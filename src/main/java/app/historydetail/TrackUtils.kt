package app.historydetail

import app.activity.AltitudeUnit
import app.activity.SpeedUnit

// Converts a kept track value (speed in km/h, altitude in metres) into the chosen unit.
object TrackUtils {
    fun convertToUnit(value: Any, unit: SpeedUnit): Float = ((value as Number).toDouble() * unit.factor).toFloat()

    fun convertToUnit(value: Any, unit: AltitudeUnit): Float = ((value as Number).toDouble() * unit.factor).toFloat()
}
