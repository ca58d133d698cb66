/*
 * Updates the UI from values emitted by a flow, choosing the branch by `kind`. With kind 0 the
 * receiver must be a `LocationService`, and each `DisplayData` is rendered into its notification.
 * With kind 10 the receiver must be a `SpeedOverlayService`, and each number resizes its overlay
 * window. Any other kind ignores the value, and a receiver or value of the wrong type throws a
 * `ClassCastException`.
 */
package app.tracking

import android.util.TypedValue
import app.util.UnitConverter
import kotlinx.coroutines.flow.FlowCollector
import luo.gpstracker.location.LocationService
import luo.gpstracker.overlay.SpeedOverlayService
import app.activity.AppLanguage
import app.ui6.CommonUtils

class SuspendTask(
    private val receiver: Any?,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val this_ = receiver as LocationService
                val valueForLockscreen = value as DisplayData
                // Speed, altitude and distance are each converted into the unit the data carries
                // and formatted with the app's chosen locale.
                val title = String.format(
                    AppLanguage.getLocale(this_),
                    "%.1f %s",
                    UnitConverter.convertSpeed(valueForLockscreen.numeric.speed, valueForLockscreen.speedUnit),
                    valueForLockscreen.speedUnit.symbol,
                )
                val altitudeMeters = valueForLockscreen.numeric.altitude
                val altitudeUnit = valueForLockscreen.altitudeUnit
                // altitude is kept in meters
                val content = String.format(
                    AppLanguage.getLocale(this_),
                    "%.1f %s",
                    altitudeMeters / 1.0 * altitudeUnit.factor, altitudeUnit.symbol,
                )
                val km = CommonUtils.formatDecimal(
                    1, 3, UnitConverter.convertDistance(valueForLockscreen.numeric.distance, valueForLockscreen.distanceUnit) * 0.001,
                ) + " " + valueForLockscreen.distanceUnit.symbol
                val duration = CommonUtils.formatTimeShort(valueForLockscreen.numeric.duration)
                val content2 = StringBuilder().append("\ud83d\udee3\ufe0f ").append(km).append(" | \ud83d\ude80 ").append(title).append(" | \ud83c\udfd4\ufe0f ")
                    .append(content).toString()
                this_.builder.setContentTitle("\ud83d\udd52 $duration")
                this_.builder.setContentText(content2)
                // The small icon is set only when the activity type's icon differs from the cached
                // `notificationIcon`, which is then updated.
                val newIcon = valueForLockscreen.activityType.iconRes
                if (newIcon != this_.notificationIcon) { this_.builder.setSmallIcon(newIcon); this_.notificationIcon = newIcon }
                // Posting under the same id 1 each time replaces the earlier notification instead
                // of adding a new one.
                this_.notificationManager.notify(1, this_.builder.build())
            }
            // Kind 3 (session state) waits in SuspendTaskBranches.kt for its service.
            10 -> {
                val size = (value as Number).toInt()
                receiver as SpeedOverlayService
                val dpToPxSize = TypedValue.applyDimension(1, size.toFloat(), receiver.resources.displayMetrics).toInt()
                receiver.params.width = dpToPxSize;
                receiver.params.height = dpToPxSize
                // The existing position is run through `clampX`/`clampY` after the size changes,
                // and then `updateViewLayout` applies size and position together.
                receiver.params.x = receiver.clampX(receiver.params.x)
                receiver.params.y = receiver.clampY(receiver.params.y)
                receiver.windowManager.updateViewLayout(receiver.container, receiver.params)
            }
        }
    }
}
