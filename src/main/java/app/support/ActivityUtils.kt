/*
 * Shows a track's recording stats and builds an arrow-shaped arc path. SpeedDistanceStats reads
 * the track state from the view model's data manager. It converts distance and speeds into the
 * chosen units, formats each as text with a unit label, and passes the four strings to StatsRow.
 * StatsRow lays them out as icon-and-text items, all sized from one value. Each conversion and
 * format is remembered against its inputs, so it reruns only when a raw value or a unit changes;
 * buildArrowPath stands apart and only returns a closed Path.
 */
package app.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.activity.ActivityDetector
import app.activity.SpeedUnit
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.currentComposer
import app.fonts.CustomFont as AppFontFamily
import app.layout.params.DialLayoutParams
import app.ui6.CommonUtils
import app.util.UnitConverter as UnitConversions
import kotlin.math.cos
import kotlin.math.sin
import luo.gpstracker.R
import track.ui.TrackViewModel

const val DEFAULT_INDEX = 0

const val DEFAULT_COUNT = 0

@Composable
fun StatsRow(modifier: Modifier, size: Float, duration: String, distance: String, maxSpeed: String, avgSpeed: String, fontFamily: AppFontFamily) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Sizes derive from one input: a size of 20 gives text 10 and icons 16.
        val textSize = 0.5f * size
        val color = MaterialTheme.colorScheme.outline
        val iconSize = 0.8f * size
        // Every item gets the theme's outline colour, which is passed as both colour arguments of
        // ColoredIconWithLabel.
        StatItem(iconRes = R.drawable.ic_timer_24px, text = duration, iconSize = iconSize, textSize = textSize, fontFamily = fontFamily, color = color)
        StatItem(iconRes = R.drawable.ic_road_24px, text = distance, iconSize = iconSize, textSize = textSize, fontFamily = fontFamily, color = MaterialTheme.colorScheme.outline)
        StatItem(iconRes = R.drawable.ic_readiness_score_24px, text = maxSpeed, iconSize = iconSize, textSize = textSize, fontFamily = fontFamily, color = MaterialTheme.colorScheme.outline)
        StatItem(iconRes = R.drawable.ic_avg_time_24px, text = avgSpeed, iconSize = iconSize, textSize = textSize, fontFamily = fontFamily, color = MaterialTheme.colorScheme.outline)
    }
}

/** StatsRow's item: the first commit's icon and label row, ColoredIconWithLabel, under the name StatsRow calls. */
@Composable
private fun StatItem(iconRes: Int, text: String, iconSize: Float, textSize: Float, fontFamily: AppFontFamily, color: Color) =
    AppHelpers.ColoredIconWithLabel(Modifier, iconRes, text, iconSize, textSize, fontFamily, color.value.toLong(), color.value.toLong(), currentComposer, 0)

@Composable
fun SpeedDistanceStats(
    modifier: Modifier = Modifier,
    layoutParams: DialLayoutParams,
    viewModel: TrackViewModel = hiltViewModel(),
    hideStats: Boolean,
    speedUnit: SpeedUnit,
    distanceUnit: ActivityDetector
) {
    val suffix = speedUnit.label
    // When stats are hidden, nothing is composed and the track state is not collected.
    if (!hideStats) {
        val info = viewModel.dataManager.trackState.collectAsState().value
        val duration = remember(info.recordDuration) { CommonUtils.formatTimeShort(info.recordDuration) }
        val distanceValue = remember(info.currentDistance, distanceUnit) {
            // Dividing by 1000 scales the converted result, so a conversion result of 2500.0 is
            // formatted as 2.5.
            UnitConversions.convertDistance(info.currentDistance.toDouble(), distanceUnit) / 1000.0
        }
        // Keyed on the unit as well as the value, because the label suffix changes with the unit
        // even when the number stays the same.
        val distance = remember(distanceUnit, distanceValue) {
            CommonUtils.formatDecimal(1, 3, distanceValue) + distanceUnit.label
        }
        val maxSpeedValue = remember(info.maxSpeed, speedUnit) {
            UnitConversions.convertSpeed(info.maxSpeed, speedUnit)
        }
        val maxSpeed = remember(speedUnit, maxSpeedValue) { CommonUtils.formatDecimal(2, 2, maxSpeedValue) + suffix }
        val avgSpeedValue = remember(info.avgSpeed, speedUnit) {
            UnitConversions.convertSpeed(info.avgSpeed, speedUnit)
        }
        val avgSpeed = remember(speedUnit, avgSpeedValue) { CommonUtils.formatDecimal(2, 2, avgSpeedValue) + suffix }
        // The dial's stroke width serves as the row's base size.
        StatsRow(modifier = modifier, size = layoutParams.strokeWidth, duration = duration, distance = distance, maxSpeed = maxSpeed, avgSpeed = avgSpeed, fontFamily = AppFontFamily.DIN_CONDENSED)
    }
}

/**
 * Builds a closed band along an arc around the centre of [rect]: the inner arc and the
 * outer arc are joined by quadratic curves whose control points lie [capAngle] degrees
 * beyond the band's ends on the middle [radius].
 */
fun buildArrowPath(
    rect: Rect,
    startAngle: Float,
    sweepAngle: Float,
    radius: Float,
    clockwise: Boolean,
    thickness: Float,
    capAngle: Float
): Path {
    val center = rect.center
    val halfThickness = thickness / 2f
    // Clamping keeps a thickness above twice the radius from producing a negative radius and an
    // inverted rectangle.
    val innerRadius = (radius - halfThickness).coerceAtLeast(0f)
    val outerRadius = (radius + halfThickness).coerceAtLeast(0f)
    val direction = if (clockwise) 1f else -1f
    // Each end of the band is pulled inward by capAngle in the drawing direction, leaving room for
    // the tips within the requested sweep.
    val inset = capAngle * direction
    val arcStart = startAngle + inset
    // For example, startAngle 0, sweep 90, capAngle 10 gives arcStart 10, arcEnd 80 and arcSweep
    // 70 when clockwise. Counterclockwise, the same inputs give -10, -80 and -70.
    val arcEnd = direction * sweepAngle + startAngle - inset
    val arcSweep = arcEnd - arcStart
    val arcStartRadians = Math.toRadians(arcStart.toDouble()).toFloat()
    val innerStart = Offset(
        cos(arcStartRadians) * innerRadius + center.x,
        sin(arcStartRadians) * innerRadius + center.y
    )
    val arcEndRadians = Math.toRadians(arcEnd.toDouble()).toFloat()
    val outerEnd = Offset(
        cos(arcEndRadians) * outerRadius + center.x,
        sin(arcEndRadians) * outerRadius + center.y
    )
    val startCapRadians = Math.toRadians((arcStart - inset).toDouble()).toFloat()
    val startCap = Offset(
        cos(startCapRadians) * radius + center.x,
        sin(startCapRadians) * radius + center.y
    )
    val endCapRadians = Math.toRadians((inset + arcEnd).toDouble()).toFloat()
    val endCap = Offset(
        cos(endCapRadians) * radius + center.x,
        sin(endCapRadians) * radius + center.y
    )
    val innerRect = Rect(
        center.x - innerRadius,
        center.y - innerRadius,
        center.x + innerRadius,
        center.y + innerRadius
    )
    val outerRect = Rect(
        center.x - outerRadius,
        center.y - outerRadius,
        center.x + outerRadius,
        center.y + outerRadius
    )
    // The outline runs along the inner arc, curves out to the outer edge through the end tip, and
    // returns along the outer arc with the sweep negated. It then curves back through the start
    // tip to the starting point, so the two arcs never cross.
    return Path().apply {
        moveTo(innerStart.x, innerStart.y)
        arcTo(innerRect, arcStart, arcSweep, false)
        quadraticTo(endCap.x, endCap.y, outerEnd.x, outerEnd.y)
        arcTo(outerRect, arcEnd, -arcSweep, false)
        quadraticTo(startCap.x, startCap.y, innerStart.x, innerStart.y)
        close()
    }
}

