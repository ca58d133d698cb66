package speedlayout

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalDensity
import app.layout.params.SpeedViewGpsLayoutParams
import app.layout.params.SpeedometerLayoutType
import ui.shapes.SolidArcPainter

/**
 * The SpeedView GPS gauge's frame (written from its call in app/input/UiHelpers.kt `SpeedView`):
 * with [showBackground], a bordered ring and the grey 270 degree track turned by the layout's
 * rotation; over it the [speedValue] band and the [content]; the [rangeLabels] while [expanded]
 * (faded in and out when [animate]), and the [unitLabel] on top.
 */
@Composable
fun SpeedViewLayout(
    params: SpeedViewGpsLayoutParams,
    unitLabel: @Composable () -> Unit,
    rangeLabels: @Composable () -> Unit,
    speedValue: @Composable () -> Unit,
    content: @Composable () -> Unit,
    expanded: Boolean,
    showBackground: Boolean,
    orientation: SpeedometerLayoutType,
    animate: Boolean,
) {
    val size = with(LocalDensity.current) { params.minWidth.toDp() }
    val border = MaterialTheme.colorScheme.onBackground
    Box(Modifier.size(size), contentAlignment = Alignment.Center) {
        if (showBackground) {
            Canvas(Modifier.fillMaxSize()) {
                SolidArcPainter(params.innerRadius, border.value.toLong(), 0f, 360f, params.borderWidth, StrokeCap.Butt).invoke(this)
                SolidArcPainter(params.trackCenter, Color(0x33808080).value.toLong(), 135f + orientation.rotation, 270f, 0.4f * params.radius, StrokeCap.Butt)
                    .invoke(this)
            }
        }
        speedValue()
        content()
        if (animate) AnimatedVisibility(expanded) { rangeLabels() } else if (expanded) rangeLabels()
        unitLabel()
    }
}
