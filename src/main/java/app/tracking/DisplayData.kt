package app.tracking

import app.activity.ActivityDetector
import app.activity.AltitudeUnit
import app.activity.SpeedUnit
import luo.gpstracker.defaults.types.ActivityType

/**
 * Bundles a record source with the units and activity type it is shown with.
 */
data class DisplayData(
    val numeric: ActivityRecordSource,
    val speedUnit: SpeedUnit,
    val distanceUnit: ActivityDetector,
    val altitudeUnit: AltitudeUnit,
    val activityType: ActivityType,
)
