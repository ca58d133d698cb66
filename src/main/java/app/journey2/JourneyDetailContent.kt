package app.journey2

import android.content.Context
import android.support.v4.media.session.b_2
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.activity.ActivityDetector
import app.activity.AltitudeUnit
import app.activity.MapType
import app.activity.SpeedUnit
import app.chart.ChartOrientation
import app.common.StateUpdateAction
import app.historydetail.TrackInfoData
import app.mapcontrols.MapControlButton
import app.mapcontrols.MapTypeSelector
import app.mapsettings.MapTypeChangeListener
import app.playback.PlaybackButtonIcon
import app.playback.PlaybackClickAction
import app.playback.SegmentButtonLabel
import app.playback.SegmentClickAction
import app.flow.SettingsViewModel
import app.trackinfo.TrackInfoPanel
import app.state.p_2
import kotlinx.coroutines.CoroutineScope
import luo.gpstracker.db.entity.JourneySummary
import te.b1_2
import te.g_2

/**
 * Content shown over the map while a journey is being inspected: the values of the
 * selected track point, map and playback controls, and the speed chart.
 */
class JourneyDetailContent(
    val isCompact: Boolean,
    val scale: Float,
    val stats: TrackInfoData,
    val summary: JourneySummary,
    val index: MutableIntState,
    val titleState: State<ActivityDetector>,
    val timeState: State<SpeedUnit>,
    val distanceState: State<AltitudeUnit>,
    val scope: CoroutineScope,
    val onNavigate: g_2,
    val context: Context,
    val onItemClick: SettingsViewModel,
    val flagState: MutableState<Any?>,
    val mapState: MutableState<MapType>,
    val segments: List<Any>,
    val showMap: MutableState<Any?>,
    val selectedSegment: MutableIntState,
    val actions: b1_2,
    val showDetails: MutableState<Any?>
) {

    @Composable
    fun AnimatedVisibilityScope.Content() {
        // Every series in stats is read at index.intValue, so the index must be valid for speeds,
        // times, distances and altitudes alike, or these reads throw.
        val speeds = stats.speeds
        Box(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.safeDrawing)
                .padding(WindowInsets.systemBars.asPaddingValues())
                .padding(horizontal = 16.dp)
                .padding(bottom = 24.dp)
                .padding(top = if (isCompact) 32.dp else 0.dp)
        ) {
            // Values of the currently selected track point
            Box(modifier = Modifier.align(Alignment.TopStart)) {
                // Reading index.intValue here means the panel recomposes on every playback step or
                // chart selection.
                TrackInfoPanel(
                    Modifier,
                    scale,
                    speeds[index.intValue],
                    titleState.value.label,
                    stats.times[index.intValue],
                    stats.distances[index.intValue],
                    stringResource(timeState.value.labelRes),
                    summary.activityType.iconRes,
                    stats.altitudes[index.intValue],
                    stringResource(distanceState.value.labelRes),
                    0,
                    false
                )
            }

            Column(modifier = Modifier.align(Alignment.BottomEnd)) {
                MapControlButton(
                    onClick = remember(scope, onNavigate, context) {
                        // The handler is kept across recompositions and rebuilt only when scope,
                        // onNavigate or context change; flagState is passed as the same state
                        // holder, so its current value is still seen.
                        p_2(scope, onNavigate, context, flagState, 2)
                    },
                    content = mapButtonContent
                )
                Spacer(modifier = Modifier.height(8.dp))
                // Reading mapState here recomposes only this column when the map type changes.
                val mapType = mapState.value
                MapTypeSelector(
                    null,
                    remember(onItemClick) { MapTypeChangeListener(onItemClick, 2) },
                    mapType
                )
            }

            Row(modifier = Modifier.align(Alignment.BottomCenter)) {
                // Keyed on stats alone, because showMap and index are state holders whose latest
                // values the handler reads when clicked.
                MapControlButton(
                    onClick = remember(stats) { PlaybackClickAction(stats, showMap, index, 1) },
                    content = { PlaybackButtonIcon(showMap) }
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Rebuilt when the segment list changes so the handler never steps through a stale
                // list.
                MapControlButton(
                    onClick = remember(segments) { SegmentClickAction(segments, selectedSegment, 1) },
                    content = { SegmentButtonLabel(segments, selectedSegment) }
                )
            }

            // Compact layout stacks the totals above a vertical chart; otherwise they share a row
            if (isCompact) {
                // Compact layout: a narrow column taking the bottom 35% of the height, with totals
                // above a vertical chart.
                Column(
                    modifier = Modifier
                        .fillMaxHeight(0.35f)
                        .width(80.dp)
                        .padding(bottom = 20.dp)
                        .align(Alignment.BottomStart),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    JourneyTotals(summary.recordTime, summary.distance, timeState.value)
                    // The chart highlights this point and redraws whenever the index moves.
                    val selected = index.intValue
                    b_2.e(
                        Modifier,
                        speeds,
                        selected,
                        remember(onNavigate, stats, actions) {
                            ChartSelectAction(onNavigate, stats, actions, showDetails, index, 0)
                        },
                        remember { StateUpdateAction(showDetails, 4) },
                        ChartOrientation.Vertical,
                        4.dp,
                        8.dp
                    )
                }
            } else {
                // Wide layout: a 40 dp strip over 35% of the width, indented 40 dp at the start.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(0.35f)
                        .height(40.dp)
                        .padding(start = 40.dp)
                        .align(Alignment.BottomStart),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val selected = index.intValue
                    // Weight 1 lets the chart take whatever width the totals leave.
                    b_2.e(
                        Modifier.weight(1f),
                        speeds,
                        selected,
                        remember(onNavigate, stats, actions) {
                            ChartSelectAction(onNavigate, stats, actions, showDetails, index, 1)
                        },
                        remember { StateUpdateAction(showDetails, 5) },
                        ChartOrientation.Horizontal,
                        4.dp,
                        8.dp
                    )
                    // Placed after the chart so the totals sit at the row's end.
                    JourneyTotals(summary.recordTime, summary.distance, timeState.value)
                }
            }
        }
    }
}
