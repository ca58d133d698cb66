/*
 * Builds the composable gauge pieces of a speedometer screen: an altitude readout that fades and
 * animates its width, a speed view that hands its unit, range and value labels to SpeedViewLayout,
 * a sport dial with a needle, and a GPS arc scale with labels. Angles derived from the inputs are
 * cached with remember, keyed on the values they come from. The Orientation ordinal picks one of
 * two angle rules: ordinals 0 and 3 use one start and direction, and ordinals 1 and 2 use the
 * mirrored one. SportSpeedometer composes SportSpeedometerDial and then its fill lambda, passing
 * both the start angle and the direction it chose.
 */
package app.input

import altitude.AltitudeText
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import drawing.drawLayer
import gauge.SpeedArc
import app.fonts.CustomFont
import app.layout.params.GpsTrackerLayoutParams as GpsTrackerLayoutParameters
import app.layout.params.SpeedometerLayoutType as Orientation
import app.layout.params.SpeedViewGpsLayoutParams as SpeedViewGPSLayoutParameters
import app.layout.params.SportLayoutParams as SportSpeedometerLayoutParameters
import kotlin.math.min
import needle.NeedleDrawer
import pointer.createPointer
import scale.ScaleLabels
import app.activity.AltitudeUnit
import app.activity.AngleRange
import app.activity.SpeedUnit
import speedlayout.SpeedViewLayout
import speedrange.RangeLabels
import speedunit.SpeedUnitLabel
import speedvalue.SpeedValue
import sportdial.drawSportDial

// The first commit's gauge composables of the merged app/input/UiHelpers.kt; its library copies,
// SportBatteryIndicator and RouteMap wait in UiHelpersParts.kt
// (README, "Speedometer gauges"). The layout parameter types it names are app.layout.params'.
abstract class UiHelpers {

    /**
     * Being in the companion, these functions are called as UiHelpers.AltitudeView and so on,
     * without an instance of the abstract class.
     */
    companion object {
        @Composable
        fun AltitudeView(
            modifier: Modifier = Modifier,
            visible: Boolean,
            altitude: Double,
            altitudeUnit: AltitudeUnit,
            width: Dp,
            showUnit: Boolean,
            customFontFamily: FontFamily,
            textSize: Float,
        ) {
            // Hidden views target 0.dp, so the width shrinks while the fade-out runs. The target
            // is recomputed only when visible or width changes.
            val targetWidth = remember(visible, width) { if (visible) width else 0.dp }
            // The animation lasts 300 ms. Its value is read inside the content lambda, so
            // AltitudeText recomposes on each animation frame.
            val animatedWidth = animateDpAsState(
                targetValue = targetWidth,
                animationSpec = tween(durationMillis = 300),
                label = "altitudeViewWidth"
            )
            // The caller's modifier goes on AnimatedVisibility, not on the text itself.
            AnimatedVisibility(
                visible = visible,
                modifier = modifier,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                AltitudeText(altitude, altitudeUnit, customFontFamily, showUnit, textSize, animatedWidth.value)
            }
        }

        @Composable
        fun SpeedView(
            modifier: Modifier = Modifier,
            speedViewGPSLayoutParameters: SpeedViewGPSLayoutParameters,
            content: @Composable () -> Unit,
            expanded: Boolean,
            showBackground: Boolean,
            animate: Boolean,
            speedUnit: SpeedUnit,
            speedometerRange: AngleRange,
            speedColor: Color,
            orientation: Orientation,
            compactUnit: Boolean,
        ) {
            Box(modifier = modifier) {
                // Each label is passed as a lambda, so SpeedViewLayout decides where and when to
                // compose it. The caller's content is forwarded unchanged.
                SpeedViewLayout(
                    speedViewGPSLayoutParameters,
                    { SpeedUnitLabel(speedViewGPSLayoutParameters, speedUnit, orientation, compactUnit) },
                    { RangeLabels(speedViewGPSLayoutParameters, speedometerRange, orientation) },
                    { SpeedValue(speedViewGPSLayoutParameters, speedColor) },
                    { content() },
                    expanded,
                    showBackground,
                    orientation,
                    animate
                )
            }
        }

        @Composable
        fun SportSpeedometerDial(
            modifier: Modifier,
            sportSpeedometerLayoutParameters: SportSpeedometerLayoutParameters,
            speedometerRange: AngleRange,
            startAngle: Float,
            clockwise: Boolean,
        ) {
            val context = LocalContext.current
            // With no keys, the typeface is loaded once for this call site and is not reloaded if
            // the context changes.
            val typeface = remember { CustomFont.DIN_CONDENSED.getTypeface(context) }
            // The colour is read from the theme on each recomposition, so a theme change reaches
            // the Canvas drawing.
            val color = MaterialTheme.colorScheme.onBackground
            Box(
                modifier = modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Canvas(modifier = Modifier.fillMaxSize()) {
                    drawSportDial(
                        clockwise,
                        startAngle,
                        speedometerRange,
                        sportSpeedometerLayoutParameters,
                        typeface,
                        color
                    )
                }
            }
        }

        @Composable
        fun SportSpeedometer(
            modifier: Modifier = Modifier,
            sportSpeedometerLayoutParameters: SportSpeedometerLayoutParameters,
            speedometerRange: AngleRange,
            speedAngle: Float,
            orientation: Orientation,
            fill: @Composable (startAngle: Float, clockwise: Boolean) -> Unit = { _, _ -> },
        ) {
            val baseAngle = sportSpeedometerLayoutParameters.baseAngle
            val rotation = orientation.rotation
            // The 135.0f key is constant, so only orientation and baseAngle trigger a recompute.
            // With a rotation of 90, ordinal 0 gives a clockwise start of 225, and ordinal 1 with
            // baseAngle 45 gives a counter-clockwise start of 135.
            val (dialStartAngle, clockwise) = remember(orientation, 135.0f, baseAngle) {
                when (orientation.ordinal) {
                    0, 3 -> Pair(135.0f + rotation, true)
                    1, 2 -> Pair(baseAngle + rotation, false)
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            // The needle is offset from the dial start in the dial's direction. For example,
            // speedAngle 60 from a start of 135 gives 195 clockwise and 75 counter-clockwise.
            val needleAngle = remember(clockwise, dialStartAngle, speedAngle) {
                if (clockwise) speedAngle + dialStartAngle else dialStartAngle - speedAngle
            }
            // The pointer is rebuilt only when needleAngle changes, and drawLayer attaches it to
            // the Box through a NeedleDrawer.
            val pointer = remember(needleAngle) { createPointer(0L, 12, needleAngle) }
            Box(modifier = drawLayer(modifier.fillMaxSize(), NeedleDrawer(pointer), 6)) {
                // The dial gets a bare Modifier because it fills the outer Box itself.
                SportSpeedometerDial(
                    Modifier,
                    sportSpeedometerLayoutParameters,
                    speedometerRange,
                    dialStartAngle,
                    clockwise
                )
                // The written progress band (SliderLambda hands the sport dial its colours).
                fill(dialStartAngle, clockwise)
            }
        }

        @Composable
        fun GpsSpeedScale(
            modifier: Modifier = Modifier,
            speed: Double,
            maxSpeed: Double,
            gpsTrackerLayoutParameters: GpsTrackerLayoutParameters,
            orientation: Orientation,
            reversed: Boolean,
        ) {
            val scaleAngleOffset = gpsTrackerLayoutParameters.scaleAngleOffset
            val scaleLabels = gpsTrackerLayoutParameters.scaleLabels
            // Speed is mapped onto a 270-degree span and capped. For example, 50 of 100 gives 135,
            // and 150 of 100 gives 270. With maxSpeed at zero, the ratio is infinite and capped to
            // 270, or NaN when speed is also zero, and min passes NaN through.
            val sweepAngle = remember(speed, maxSpeed) { min((270.0f * (speed / maxSpeed)).toFloat(), 270.0f) }
            val rotation = orientation.rotation
            // Ordinals 0 and 3 start at 135 minus the offset, and ordinals 1 and 2 start at 405
            // plus the offset; rotation is added afterwards. With an offset of 10 and rotation 0,
            // the starts are 125 and 415.
            val startAngle = remember(gpsTrackerLayoutParameters, rotation, orientation) {
                val baseAngle = when (orientation.ordinal) {
                    0, 3 -> 135.0f - scaleAngleOffset
                    1, 2 -> 405.0f + scaleAngleOffset
                    else -> throw NoWhenBranchMatchedException()
                }
                baseAngle + rotation
            }
            // The mirrored orientations show the labels in reverse order by default, and the
            // reversed flag swaps the order in both cases.
            val orderedLabels = remember(orientation, reversed, scaleLabels) {
                when (orientation.ordinal) {
                    0, 3 -> if (reversed) scaleLabels.reversed() else scaleLabels
                    1, 2 -> if (reversed) scaleLabels else scaleLabels.reversed()
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            // The arc is rebuilt on each change of sweepAngle, meaning each speed update.
            // drawBehind uses it as the draw block behind the labels.
            val speedArc = remember(sweepAngle, gpsTrackerLayoutParameters, startAngle, orientation) {
                val isDownOrRight = orientation == Orientation.DOWN || orientation == Orientation.RIGHT
                SpeedArc(
                    gpsTrackerLayoutParameters.arcStrokeWidth,
                    gpsTrackerLayoutParameters.arcRadius,
                    startAngle,
                    sweepAngle,
                    isDownOrRight
                )
            }
            Box(modifier = modifier.drawBehind(speedArc)) {
                // Labels start at labelStartAngle plus the same rotation as the arc, and they
                // share its stroke width and radius.
                ScaleLabels(
                    Modifier.fillMaxSize(),
                    gpsTrackerLayoutParameters.labelStartAngle + rotation,
                    gpsTrackerLayoutParameters.labelAngleStep,
                    gpsTrackerLayoutParameters.arcStrokeWidth,
                    gpsTrackerLayoutParameters.arcRadius,
                    orderedLabels,
                    1
                )
            }
        }

    }
}
