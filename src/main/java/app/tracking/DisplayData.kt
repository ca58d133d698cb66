/*
 * Bundles an ActivityRecordSource with speed, distance and altitude units and an activity type
 * into one value.
 */
package app.tracking

import app.activity.DistanceUnit
import app.activity.AltitudeUnit
import app.activity.SpeedUnit
import luo.gpstracker.defaults.types.ActivityType

data class DisplayData(
    val numeric: ActivityRecordSource,
    val speedUnit: SpeedUnit,
    val distanceUnit: DistanceUnit,
    val altitudeUnit: AltitudeUnit,
    val activityType: ActivityType,
)
