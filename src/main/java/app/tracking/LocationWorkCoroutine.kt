package app.tracking

import app.activity.ActivityDetector
import app.activity.AltitudeUnit
import app.activity.SpeedUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import luo.gpstracker.defaults.types.ActivityType
import luo.gpstracker.location.LocationService

/**
 * Keeps the tracking notification up to date while the service runs: each new reading, shown
 * in the chosen units with the activity's icon, goes to the notification (SuspendTask kind 0).
 */
class LocationWorkCoroutine(
    val gpsDataFlow: Flow<ActivityRecordSource>,
    val speedUnit: Flow<SpeedUnit>,
    val distanceUnit: Flow<ActivityDetector>,
    val altitudeUnit: Flow<AltitudeUnit>,
    val activityType: Flow<ActivityType>,
    val context: LocationService,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        combine(gpsDataFlow, speedUnit, distanceUnit, altitudeUnit, activityType, ::DisplayData)
            .collect(SuspendTask(context, 0))
    }
}
