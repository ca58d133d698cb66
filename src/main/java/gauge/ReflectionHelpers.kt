@file:JvmName("ReflectionHelpers")

package gauge

import android.graphics.Typeface
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalDensity
import app.activity.AngleRange
import app.compose.panels.TickRingDrawer
import app.layout.params.SpeedViewGpsLayoutParams
import app.layout.params.SpeedometerLayoutType
import chart.canvas.gaugeSweep
import ui.shapes.GradientArcPainter
import ui.shapes.SolidArcPainter

/**
 * The SpeedView GPS gauge: a bordered ring whose 270 degree track fills in [color] up to [value],
 * which is in the range's unit, with ten dots and their labels on the outer edge. A compact side
 * gauge (LEFT, RIGHT) leaves out the labels.
 */
@Composable
fun SpeedViewGpsDial(
    params: SpeedViewGpsLayoutParams,
    range: AngleRange,
    value: Float,
    layoutType: SpeedometerLayoutType,
    color: Long,
    compact: Boolean,
) {
    val size = with(LocalDensity.current) { params.minWidth.toDp() }
    val start = 135f + layoutType.rotation
    val sweep = gaugeSweep(value, range)
    val labelColor = MaterialTheme.colorScheme.onBackground
    val showLabels = !compact || layoutType == SpeedometerLayoutType.DOWN || layoutType == SpeedometerLayoutType.UP
    // Labels sit halfway between the centre and the dots, centred on their baseline.
    val ticks = remember(params, range, layoutType, labelColor, showLabels) {
        TickRingDrawer(
            start, params.arcRadius, labelColor.copy(alpha = 0.6f).value.toLong(), params.borderWidth, showLabels,
            layoutType, range.max, 0.62f * params.radius - params.arcRadius, 0.35f * params.labelSize * 1.4f,
            Typeface.DEFAULT, params.labelSize * 1.4f, labelColor.value.toLong(),
        )
    }
    Canvas(Modifier.size(size)) {
        SolidArcPainter(params.innerRadius, labelColor.value.toLong(), 0f, 360f, params.borderWidth, StrokeCap.Butt).invoke(this)
        SolidArcPainter(params.trackCenter, Color(0x33808080).value.toLong(), start, 270f, 0.4f * params.radius, StrokeCap.Butt)
            .invoke(this)
        GradientArcPainter(sweep, listOf(Color(color.toULong())), start, 0f, params.valueCenter, params.valueWidth, StrokeCap.Butt)
            .invoke(this)
        ticks.invoke(this)
    }
}
