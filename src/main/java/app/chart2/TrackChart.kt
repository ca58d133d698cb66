package app.chart2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.activity.AltitudeUnit
import app.activity.SpeedUnit
import app.ui6.CommonUtils
import com.patrykandpatrick.vico.core.cartesian.CartesianMeasuringContext
import com.patrykandpatrick.vico.core.cartesian.axis.Axis
import com.patrykandpatrick.vico.core.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.core.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.core.cartesian.data.lineSeries

// The journey detail's chart (SegmentedChoiceContent kind 1 calls it; the first commit names it
// android.support.v4.media.session.b_2.d there): the track's speed and altitude over its elapsed time,
// downsampled by DownsampleLoader and drawn by ChartPresets.SpeedAndLengthChart. The view model's
// track is already in the chosen units, so the loader scales by 1.

/** What DownsampleLoader publishes: elapsed times (ms) with the speeds and altitudes at them. */
data class DownsampledSeries(val xValues: List<Long>, val yValues: List<Float>, val zValues: List<Float>)

@Suppress("UNCHECKED_CAST")
@Composable
fun TrackChart(
    modifier: Modifier,
    duration: ArrayList<*>,
    speeds: ArrayList<*>,
    altitudes: ArrayList<*>,
    speedUnit: SpeedUnit,
    altitudeUnit: AltitudeUnit,
) {
    val series by produceState(DownsampledSeries(emptyList(), emptyList(), emptyList()), duration, speeds, altitudes) {
        DownsampleLoader(duration as ArrayList<Number>, speeds as ArrayList<Float>, altitudes as ArrayList<Number>, 1f, 1f)
            .load(this)
    }
    val modelProducer = remember { CartesianChartModelProducer() }
    // One line layer each: speed on the start axis, altitude on the end axis; x is the point's index,
    // which the bottom axis labels with its elapsed time.
    LaunchedEffect(series) {
        if (series.xValues.isNotEmpty()) {
            modelProducer.runTransaction {
                lineSeries { series(series.yValues) }
                lineSeries { series(series.zValues) }
            }
        }
    }
    ChartPresets.SpeedAndLengthChart(modelProducer, series.xValues, speedUnit, altitudeUnit, modifier)
}

/** Labels the point at an index of the x axis with its elapsed time, as 00:00:00. */
class AxisLabelFormatter(private val times: List<Long>) : CartesianValueFormatter {
    override fun format(
        context: CartesianMeasuringContext,
        value: Double,
        verticalAxisPosition: Axis.Position.Vertical?,
    ): CharSequence = times.getOrNull(value.toInt())?.let { CommonUtils.formatTimeShort(it) } ?: ""
}
