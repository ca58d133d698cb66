/*
 * Builds a Vico line chart for a Compose screen that plots a speed series and a length series over
 * time, each against its own vertical axis. The one composable uses a lighter marker and no area
 * gradient on devices it judges low on memory or on an older Android release. It sizes the
 * bottom-axis labels from the measured width of a sample time label and from the chart width. That
 * width is written to state after layout, so the first composition uses a fallback width and a
 * later one uses the real width. Data comes from the caller's model producer; this code only sets
 * appearance and axis labelling.
 */
package app.chart2

import android.content.Context
import android.os.Build
import android.text.Layout
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.activity.AltitudeUnit as LengthUnit
import app.activity.SpeedUnit
import com.patrykandpatrick.vico.compose.cartesian.CartesianChartHost
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberBottom
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberEnd
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberStart
import com.patrykandpatrick.vico.compose.cartesian.layer.rememberLine
import com.patrykandpatrick.vico.compose.cartesian.layer.rememberLineCartesianLayer
import com.patrykandpatrick.vico.compose.cartesian.marker.rememberDefaultCartesianMarker
import com.patrykandpatrick.vico.compose.cartesian.rememberCartesianChart
import com.patrykandpatrick.vico.compose.cartesian.rememberVicoScrollState
import com.patrykandpatrick.vico.compose.cartesian.rememberVicoZoomState
import com.patrykandpatrick.vico.compose.common.component.fixed
import com.patrykandpatrick.vico.compose.common.component.rememberShapeComponent
import com.patrykandpatrick.vico.compose.common.component.rememberTextComponent
import com.patrykandpatrick.vico.compose.common.fill
import com.patrykandpatrick.vico.compose.common.insets
import com.patrykandpatrick.vico.compose.common.rememberHorizontalLegend
import com.patrykandpatrick.vico.compose.common.shader.verticalGradient
import com.patrykandpatrick.vico.compose.common.shape.markerCorneredShape
import com.patrykandpatrick.vico.core.cartesian.CartesianDrawingContext
import com.patrykandpatrick.vico.core.cartesian.CartesianMeasuringContext
import com.patrykandpatrick.vico.core.cartesian.axis.Axis
import com.patrykandpatrick.vico.core.cartesian.axis.HorizontalAxis
import com.patrykandpatrick.vico.core.cartesian.axis.VerticalAxis
import com.patrykandpatrick.vico.core.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.core.cartesian.layer.LineCartesianLayer
import com.patrykandpatrick.vico.core.cartesian.marker.DefaultCartesianMarker
import com.patrykandpatrick.vico.core.common.Fill
import com.patrykandpatrick.vico.core.common.LegendItem
import com.patrykandpatrick.vico.core.common.LayeredComponent
import com.patrykandpatrick.vico.core.common.component.ShapeComponent
import com.patrykandpatrick.vico.core.common.component.TextComponent
import com.patrykandpatrick.vico.core.common.shader.ShaderProvider
import com.patrykandpatrick.vico.core.common.shape.CorneredShape
// The series colours as Compose colours (ColorPalette holds packed values)
import app.theme.ChartColors as ColorPalette
import java.text.DecimalFormat
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * Stateless holder for the chart composable and the marker value formatter it shares between both
 * marker styles.
 */
object ChartPresets {

    /**
     * Shows marker values with at most two fraction digits and has a separate subpattern for
     * negative values; both marker variants below use it.
     */
    val formatter = DefaultCartesianMarker.ValueFormatter.default(DecimalFormat("#.##;\u2212#.##"))

    /**
     * Composes the whole chart on each recomposition and reads chartWidth, which the host's
     * onSizeChanged sets, so a size change recomputes the label count and spacing.
     */
    @Composable
    fun SpeedAndLengthChart(
        modelProducer: CartesianChartModelProducer,
        axisDates: List<Long>,
        speedUnit: SpeedUnit,
        lengthUnit: LengthUnit,
        modifier: Modifier
    ) {

        val context = LocalContext.current
        // Weak devices get a chart without gradient fill and with a lighter marker
        val isLowEnd = remember(context) {
            // Remembered per context, so the ActivityManager lookup and the checks run once, not
            // on every recomposition.
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
            // Any one condition is enough: the system low-RAM flag, a memory class of 192 or less,
            // or API level N_MR1 or lower.
            val lowRam = am.isLowRamDevice || am.memoryClass <= 192 || Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1
            lowRam
        }
        // Legend text is tinted in each series colour, and each entry has a pill of the same
        // colour labelled with the unit's enum name.
        val speedLabel = rememberTextComponent(ColorPalette.speedColor)
        val lengthLabel = rememberTextComponent(ColorPalette.lengthColor)
        val legend = rememberHorizontalLegend<CartesianMeasuringContext, CartesianDrawingContext>(
            items = {
                add(LegendItem(ShapeComponent(Fill(ColorPalette.speedColor.toArgb()), CorneredShape.Pill), speedLabel, speedUnit.name))
                add(LegendItem(ShapeComponent(Fill(ColorPalette.lengthColor.toArgb()), CorneredShape.Pill), lengthLabel, lengthUnit.name))
            }
        )

        // Null until the host first reports its size.
        var chartWidth by remember { mutableStateOf<Int?>(null) }
        // An empty date list gives -1, which is raised to 0 so the spacing maths never divides by
        // or loops over a negative index.
        val lastIndex = axisDates.lastIndex.coerceAtLeast(0)
        // The first value is the floor for labelCount and the last caps fittingLabels.
        val labelCountRange = 5..7
        val density = LocalDensity.current
        // The label slot is the pixel width of an eight-character time at 12sp plus 20 percent,
        // plus 8dp of gap. For example, a 100px text gives 120px plus the padding.
        val labelWidth = rememberTextMeasurer().measure("00:00:00", TextStyle(fontSize = 12.sp)).size.width * 1.2f +
            with(density) { 8.dp.toPx() }
        // Before the first layout the code assumes 1080px. Onscreen the real width replaces it.
        val availableWidth = chartWidth ?: 1080
        // How many label slots fit, clamped to 2..7. For example, 1080px / 150px = 7.2 gives 7,
        // and 1080 / 250 = 4.32 gives 4.
        val fittingLabels = (availableWidth / labelWidth).toInt().coerceAtLeast(2).coerceAtMost(labelCountRange.last)
        // A narrow example: 20 dates (lastIndex 19) with fittingLabels 4 gives max(20, 5) = 20,
        // then min(20, 4) = 4.
        val labelCount = (lastIndex + 1).coerceAtLeast(1).coerceAtLeast(labelCountRange.first).coerceAtMost(fittingLabels)

        // labelCount is within 2..7 here. fittingLabels is capped at 7, and as the final cap it
        // wins over the floor of 5. So labels can outnumber the dates: 2 dates on a wide chart
        // still give labelCount 5 and spacing ceil(1/4)=1.
        var labelSpacing = if (labelCount > 1) ceil(lastIndex / (labelCount - 1.0)).toInt().coerceAtLeast(1) else 1
        // Covers zero or one date, where there is no step between labels.
        if (lastIndex <= 0) {
            labelSpacing = 1
        } else {
            // Here the starting value is ceil(lastIndex / (labelCount - 1)). For example,
            // lastIndex 10 with labelCount 5 gives 3; the loop then tries 4, then 5, and stops at
            // 5 because 10 % 5 == 0.
            labelSpacing = labelSpacing.coerceAtLeast(1)
            // Prefer a spacing that divides the last index evenly
            while (labelSpacing < lastIndex && lastIndex % labelSpacing != 0) labelSpacing++
        }
        // When nothing smaller divides lastIndex, the loop stops at lastIndex itself, which would
        // leave only the two end labels. For example, lastIndex 7 with labelCount 5 climbs to 7,
        // and this step resets it to round(7 / 4.0) = 2.
        if (labelSpacing == lastIndex && labelCount > 2) {
            labelSpacing = (lastIndex / (labelCount - 1f)).roundToInt().coerceAtLeast(1)
        }
        // Keyed on every input, so the placer is rebuilt when the width, date count or spacing
        // changes; its lambda captures the labelSpacing of that composition.
        val itemPlacer = remember(availableWidth, lastIndex, labelCount, labelSpacing) {
            HorizontalAxis.ItemPlacer.aligned(spacing = { labelSpacing }, shiftExtremeLines = false)
        }
        // Given the date list to label bottom-axis positions; it is re-created only when axisDates
        // is not equal to the previous list.
        val valueFormatter = remember(axisDates) { AxisLabelFormatter(axisDates) }

        // Only the speed line gets an area fill: a vertical gradient from the speed colour at 40
        // percent alpha down to transparent. The length line has none.
        val speedAreaFill = if (isLowEnd) {
            null
        } else {
            LineCartesianLayer.AreaFill.single(
                Fill(ShaderProvider.verticalGradient(arrayOf(ColorPalette.speedColor.copy(alpha = 0.4f), Color.Transparent)))
            )
        }

        // The low-end marker has no guideline and no label background, a zero minimum label width,
        // and a small 10dp solid pill as the point indicator.
        val marker = if (isLowEnd) {
            rememberDefaultCartesianMarker(
                label = rememberTextComponent(
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlignment = Layout.Alignment.ALIGN_CENTER,
                    padding = insets(6.dp, 2.dp),
                    minWidth = TextComponent.MinWidth.fixed(0.dp)
                ),
                valueFormatter = formatter,
                indicator = { color -> ShapeComponent(Fill(color.toArgb()), CorneredShape.Pill) },
                indicatorSize = 10.dp,
                guideline = null
            )
        } else {
            // The full marker's label sits on a rounded, outlined bubble in the theme background
            // colour.
            val labelBackground = rememberShapeComponent(
                fill = fill(MaterialTheme.colorScheme.background),
                shape = markerCorneredShape(CorneredShape.Corner.Rounded),
                strokeFill = fill(MaterialTheme.colorScheme.outline),
                strokeThickness = 1.dp
            )
            // The 40dp minimum width keeps short values from giving a cramped bubble.
            val label = rememberTextComponent(
                color = MaterialTheme.colorScheme.onSurface,
                textAlignment = Layout.Alignment.ALIGN_CENTER,
                padding = insets(8.dp, 4.dp),
                background = labelBackground,
                minWidth = TextComponent.MinWidth.fixed(40.dp)
            )
            // Drawn over the series-coloured pill in the layered indicator below, which gives a
            // ring of the series colour around a surface-coloured centre.
            val indicatorFront = rememberShapeComponent(fill(MaterialTheme.colorScheme.surface), CorneredShape.Pill)
            rememberDefaultCartesianMarker(
                label = label,
                valueFormatter = formatter,
                indicator = { color -> LayeredComponent(ShapeComponent(Fill(color.toArgb()), CorneredShape.Pill), indicatorFront) },
                indicatorSize = 36.dp,
                guideline = com.patrykandpatrick.vico.compose.cartesian.axis.rememberAxisGuidelineComponent()
            )
        }

        // The first layer draws speed against the start axis and the second draws length against
        // the end axis, so each series has its own vertical scale. The axis labels use the
        // matching series colours.
        val chart = rememberCartesianChart(
            rememberLineCartesianLayer(
                LineCartesianLayer.LineProvider.series(
                    LineCartesianLayer.rememberLine(
                        fill = LineCartesianLayer.LineFill.single(fill(ColorPalette.speedColor)),
                        areaFill = speedAreaFill
                    )
                ),
                verticalAxisPosition = Axis.Position.Vertical.Start
            ),
            rememberLineCartesianLayer(
                LineCartesianLayer.LineProvider.series(
                    LineCartesianLayer.rememberLine(
                        fill = LineCartesianLayer.LineFill.single(fill(ColorPalette.lengthColor))
                    )
                ),
                verticalAxisPosition = Axis.Position.Vertical.End
            ),
            startAxis = VerticalAxis.rememberStart(label = TextComponent(ColorPalette.speedColor.toArgb())),
            endAxis = VerticalAxis.rememberEnd(label = TextComponent(ColorPalette.lengthColor.toArgb())),
            bottomAxis = HorizontalAxis.rememberBottom(
                label = rememberTextComponent(color = MaterialTheme.colorScheme.onBackground, textSize = 12.sp),
                valueFormatter = valueFormatter,
                itemPlacer = itemPlacer
            ),
            marker = marker,
            legend = legend
        )

        // The height is fixed at 220dp. The onSizeChanged callback stores the width in pixels,
        // which triggers recomposition and recalculates the label count for the real width.
        CartesianChartHost(
            chart,
            modelProducer,
            modifier.height(220.dp).onSizeChanged { chartWidth = it.width },
            rememberVicoScrollState(),
            rememberVicoZoomState(),
            null,
            false
        )

    }
}
