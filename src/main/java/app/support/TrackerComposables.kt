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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.fonts.CustomFont as AppFont
import app.speedometer.ui.SmallNumberText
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
            // E.g. size 100 dp gives 25 dp icons and 80 dp content; values are then 16 sp and
            // labels 12 sp at font scale 1.
            val iconSize = remember(size) { size * 0.25f }
            val contentSize = remember(size) { size * 0.8f }
            val fontFamily = remember {
                AppFont.HELVETICA_NEUE_BOLD.load(context) ?: FontFamily.Default
            }
            val elapsedText = remember(elapsedMillis) { CommonUtils.formatTimeShort(elapsedMillis) }
            val distanceText = remember(distance) { CommonUtils.formatDecimal(1, 3, distance.toDouble()) }
            val altitudeText = remember(altitude) { CommonUtils.formatDecimal(1, 1, altitude.toDouble()) }
            val valueFontSize = remember(size) { with(density) { contentSize.toSp() } * 0.2f }
            val labelFontSize = remember(size) { with(density) { contentSize.toSp() } * 0.15f }
            val roundedSpeed = remember(speed) { speed.roundToInt() }
            // Compares the rounded speed with >=, so 49.5 rounds to 50 and already counts as over
            // a limit of 50; false whenever the alert is disabled.
            val overSpeedLimit = remember(speedLimit, roundedSpeed, speedLimitAlertEnabled) {
                roundedSpeed >= speedLimit && speedLimitAlertEnabled
            }
            // The sign slides by slightly more than the speed text height while the limit is exceeded
            val signOffsetY = remember(contentSize, overSpeedLimit) {
                // E.g. contentSize 80 dp at density 2 is 160 px, so the sign moves 168 px; it
                // returns to 0 when the limit is no longer exceeded.
                if (overSpeedLimit) with(density) { contentSize.toPx() } * 1.05f else 0.0f
            }
            val animatedSignOffsetY = animateFloatAsState(
                signOffsetY,
                tween(1000),
                label = "speedLimitSignOffsetYPx"
            )
            // Starts hidden and flips after the first composition so AnimatedVisibility plays its
            // enter slide; starting visible would show the stats with no entrance animation.
            val statsVisible = remember { mutableStateOf(false) }
            LaunchedEffect(kotlin.Unit) {
                statsVisible.value = true
            }

            Row(
                modifier = modifier.height(size),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box {
                    androidx.compose.animation.AnimatedVisibility(
                        visible = overSpeedLimit,
                        modifier = modifier.offset {
                            IntOffset(0, animatedSignOffsetY.value.roundToInt())
                        },
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                        SmallNumberText(size = contentSize, number = speedLimit)
                    }
                    SpeedText(size = contentSize, speed = roundedSpeed, unitLabel = speedUnitLabel)
                }
                // The slide starts one full width to the right.
                AnimatedVisibility(
                    visible = statsVisible.value,
                    enter = slideInHorizontally { it } + fadeIn(),
                    exit = fadeOut()
                ) {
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
