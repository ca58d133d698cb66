/*
 * Two composables in the companion object draw a speed display. Speedometer draws a gauge and
 * places the speed number beside its centre, using a measured digit width, the layout type and the
 * RTL direction. StatsRow shows the rounded speed with a speed-limit sign that fades in and slides
 * while the limit is reached and alerts are on, next to a stats panel that slides in once after
 * the first composition. Fonts load once per composition through keyless remember blocks, and
 * every size is derived from Density.
 */
package app.support

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.fonts.CustomFont as AppFont
import app.layout.params.EvSpeedometerLayoutParams
import app.layout.params.SpeedometerLayoutType
import app.layout.params.digitCenterOffsetPx
import app.layout.params.digitTextSizePx
import app.layout.params.speedTextSizePx
import app.speedometer.ui.SmallNumberText
import app.speedometer.ui.SpeedGauge
import app.speedometer.ui.SpeedNumberText
import app.speedometer.ui.SpeedText
import app.speedometer.ui.SpeedometerStats
import app.ui6.CommonUtils
import kotlin.math.roundToInt

/**
 * Shared composables and checks live in the companion; subclasses supply only the result and error
 * callbacks. The journey playback's stats card builds here; the other members wait in
 * TrackerComposablesParts.kt.
 */
abstract class TrackerComposables {
    companion object {
        /**
         * JvmStatic lets Java callers reach this companion member as a static method.
         */
        @JvmStatic
        @Composable
        fun Speedometer(
            speed: Float,
            reversed: Boolean = false,
            layoutType: SpeedometerLayoutType,
            evSpeedometerLayoutParameters: EvSpeedometerLayoutParams
        ) {
            val digitTextSizePx = evSpeedometerLayoutParameters.digitTextSizePx
            val digitCenterOffsetPx = evSpeedometerLayoutParameters.digitCenterOffsetPx
            val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
            val context = LocalContext.current
            val density = LocalDensity.current
            // With no key, the font is loaded only on the first composition, and
            // FontFamily.Default stands in when load returns null.
            val speedFontFamily = remember {
                AppFont.EURAL_BLACK_DB_NORMAL.load(context) ?: FontFamily.Default
            }
            // Keyed only on the pixel value, so a density change without a new pixel size keeps
            // the old Dp value.
            val speedTextSize = remember(evSpeedometerLayoutParameters.speedTextSizePx) {
                with(density) { evSpeedometerLayoutParameters.speedTextSizePx.toDp() }
            }
            // There is no fallback here, so a null load leaves fontFamily unset in digitStyle.
            val digitFontFamily = remember { AppFont.EURAL_BLACK_DB_NORMAL.load(context) }
            val digitFontSize = remember(digitTextSizePx) { with(density) { digitTextSizePx.toSp() } }
            // The style is rebuilt on each composition, but TextStyle compares by value, so the
            // measurement below reruns only when the size or family actually changes.
            val digitStyle = TextStyle(fontSize = digitFontSize, fontFamily = digitFontFamily)
            val textMeasurer = rememberTextMeasurer()
            // Width of a three-digit speed, used to center the number on the gauge
            val digitWidth = remember(digitStyle) {
                textMeasurer.measure(AnnotatedString("100"), digitStyle).size.width.toFloat()
            }
            // Centres the three-digit width on the configured offset, e.g. offset 120 px and width
            // 80 px gives 120 - 40 = 80 px, or -80 for RIGHT layouts; a change of the offset, width
            // or layout type recomputes it.
            val offsetX = remember(digitCenterOffsetPx, digitWidth, layoutType) {
                val halfWidth = digitWidth * 0.5f
                if (layoutType == SpeedometerLayoutType.RIGHT) {
                    -(digitCenterOffsetPx - halfWidth).roundToInt()
                } else {
                    (digitCenterOffsetPx - halfWidth).roundToInt()
                }
            }
            // The choice depends on enum order: ordinals 0 and 2 mirror and 1 and 3 do not, and
            // any other ordinal throws, so reordering SpeedometerLayoutType changes this result.
            val mirrored = remember(layoutType) {
                when (layoutType.ordinal) {
                    0, 2 -> true
                    1, 3 -> false
                    else -> throw NoWhenBranchMatchedException()
                }
            }

            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // LEFT is forced to mirrored as well. The colour is Blue from 0.6, Cyan from 0.2
                // and Green below that, so a speed of 0.3 gives Cyan.
                SpeedGauge(
                    null,
                    speed.toDouble(),
                    1.0,
                    evSpeedometerLayoutParameters,
                    mirrored || layoutType == SpeedometerLayoutType.LEFT,
                    if (speed >= 0.6f) Color.Blue else if (speed >= 0.2f) Color.Cyan else Color.Green
                )
                // RTL flips the sign again, so a RIGHT layout with offsetX -80 ends at +80. The
                // remembered lambda keeps the same instance for Modifier.offset until isRtl or
                // offsetX changes, and offset applies it at placement.
                val numberOffset: Density.() -> IntOffset = remember(isRtl, offsetX) {
                    { IntOffset(if (isRtl) -offsetX else offsetX, 0) }
                }
                SpeedNumberText(
                    Modifier.offset(numberOffset),
                    speedTextSize,
                    speed,
                    reversed,
                    speedFontFamily,
                    0.8f
                )
            }
        }

        @JvmStatic
        @Composable
        fun StatsRow(
            modifier: Modifier = Modifier,
            size: Dp,
            speed: Float,
            speedUnitLabel: String,
            elapsedMillis: Long,
            distance: Float,
            distanceUnitLabel: String,
            activityIconRes: Int,
            altitude: Float,
            altitudeUnitLabel: String,
            speedLimit: Int,
            speedLimitAlertEnabled: Boolean,
            showDetails: Boolean = true
        ) {
            val context = LocalContext.current
            val density = LocalDensity.current
            // The icon takes a quarter of the row height and the text content takes 80 %. For
            // example, 100 dp gives 25 dp and 80 dp.
            val iconSize = remember(size) { size * 0.25f }
            val contentSize = remember(size) { size * 0.8f }
            val fontFamily = remember {
                AppFont.HELVETICA_NEUE_BOLD.load(context) ?: FontFamily.Default
            }
            val elapsedText = remember(elapsedMillis) { CommonUtils.formatTimeShort(elapsedMillis) }
            val distanceText = remember(distance) { CommonUtils.formatDecimal(1, 3, distance.toDouble()) }
            val altitudeText = remember(altitude) { CommonUtils.formatDecimal(1, 1, altitude.toDouble()) }
            // The content height becomes sp and then scales. At 100 dp with a font scale of 1,
            // content is 80 sp, so values are 16 sp and labels are 12 sp. Both are keyed on size
            // only.
            val valueFontSize = remember(size) { with(density) { contentSize.toSp() } * 0.2f }
            val labelFontSize = remember(size) { with(density) { contentSize.toSp() } * 0.15f }
            val roundedSpeed = remember(speed) { speed.roundToInt() }
            // The comparison uses the rounded speed and is inclusive. With a limit of 50,
            // roundToInt turns 49.5 into 50, which counts as reached, but only when the alert is
            // enabled.
            val overSpeedLimit = remember(speedLimit, roundedSpeed, speedLimitAlertEnabled) {
                roundedSpeed >= speedLimit && speedLimitAlertEnabled
            }
            // The sign slides by slightly more than the speed text height while the limit is exceeded
            val signOffsetY = remember(contentSize, overSpeedLimit) {
                // For example, 80 dp at density 2 is 160 px, and 160 × 1.05 gives a 168 px offset.
                // Otherwise the offset is 0.
                if (overSpeedLimit) with(density) { contentSize.toPx() } * 1.05f else 0.0f
            }
            // The tween runs for 1000 ms in both directions, so the sign slides down and back up
            // at the same pace.
            val animatedSignOffsetY = animateFloatAsState(
                signOffsetY,
                tween(1000),
                label = "speedLimitSignOffsetYPx"
            )
            // The flag starts false, and the LaunchedEffect with a constant key sets it true once
            // after the first frame. This makes the panel play its enter animation instead of
            // appearing already shown. Nothing here sets it false again.
            val statsVisible = remember { mutableStateOf(false) }
            LaunchedEffect(kotlin.Unit) {
                statsVisible.value = true
            }

            Row(
                modifier = modifier.height(size),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The sign and the speed text share this Box, and the sign is drawn first, so
                // SpeedText paints over it where they overlap.
                Box {
                    androidx.compose.animation.AnimatedVisibility(
                        visible = overSpeedLimit,
                        modifier = Modifier.offset {
                            IntOffset(0, animatedSignOffsetY.value.roundToInt())
                        },
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                        SmallNumberText(size = contentSize, number = speedLimit)
                    }
                    SpeedText(size = contentSize, speed = roundedSpeed, unitLabel = speedUnitLabel)
                }
                // slideInHorizontally { it } starts the panel one full width along the positive x
                // axis, combined with a fade. Exit only fades.
                AnimatedVisibility(
                    visible = statsVisible.value,
                    enter = slideInHorizontally { it } + fadeIn(),
                    exit = fadeOut()
                ) {
                    // Arguments are positional, so their order must match the SpeedometerStats
                    // parameter list, including the pairing of each value text with its unit
                    // label.
                    SpeedometerStats(
                        showDetails,
                        contentSize,
                        iconSize,
                        elapsedText,
                        valueFontSize,
                        fontFamily,
                        activityIconRes,
                        distanceText,
                        distanceUnitLabel,
                        labelFontSize,
                        altitudeText,
                        altitudeUnitLabel
                    )
                }
            }
        }
    }
}
