/*
 * Holds the speed, distance and length unit choices that the export and share jobs pass along
 * together.
 */
package app.historydetail

import app.activity.ActivityDetector
import app.activity.AltitudeUnit
import app.activity.SpeedUnit

data class UnitsState(
    val speed: SpeedUnit,
    val distance: ActivityDetector,
    val length: AltitudeUnit
)
