/*
 * Draws the overlay of a journey's detail screen inside one full-screen Box: the values at the
 * selected track point in the top-left, fit and map-type buttons in the bottom-right, playback and
 * segment buttons at the bottom centre, and a speed chart with totals in the bottom-left. The
 * shared index state ties these together: the stats row reads every series at index.intValue, and
 * the chart gets the same value plus a selector built over the same index holder. Callbacks are
 * wrapped in remember so they keep their identity across recompositions. isCompact picks either a
 * vertical chart column or a horizontal chart row.
 */
package app.journey2

import android.content.Context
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FitScreen
import androidx.compose.material3.Icon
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
import app.chart.GradientSlider
import app.historydetail.TrackInfoData
import app.journey.CycleIndexAction
import app.journey.PlaybackIcon
import app.journey.ToggleCycleAction
import app.journey.ZoomLabelComposable
import app.map.FloatingButton
import app.map.MapTypeButton
import app.flow.SettingsViewModel
import app.support.TrackerComposables
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MarkerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import luo.gpstracker.db.entity.JourneySummary

/**
 * Content shown over the map while a journey is being inspected: the values of the
 * selected track point, map and playback controls, and the speed chart. Its parts are the AMap
 * form's (app/journey/JourneyDetailContent.kt): R8 merged the two forms' actions into one class each.
 */
@Suppress("UNCHECKED_CAST")
class JourneyDetailContent(
    val isCompact: Boolean,
    val scale: Float,
    val stats: TrackInfoData,
    val summary: JourneySummary,
    val index: MutableIntState,
    val titleState: State<SpeedUnit>,
    val timeState: State<ActivityDetector>,
    val distanceState: State<AltitudeUnit>,
    val scope: CoroutineScope,
    val onNavigate: CameraPositionState,
    val context: Context,
    val onItemClick: SettingsViewModel,
    val flagState: MutableState<LatLngBounds?>,
    val mapState: State<MapType>,
    val segments: List<Float>,
    val showMap: MutableState<Boolean>,
    val selectedSegment: MutableIntState,
    val actions: MarkerState,
    val showDetails: MutableState<Boolean>
) {

    /**
     * An extension on AnimatedVisibilityScope, so callers must invoke it with that scope as
     * receiver, for example from an AnimatedVisibility content block.
     */
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // Read once so that the stats row and the chart, in either layout, index the same list.
        val speeds = stats.speeds
        // Each padding adds to the ones before it. In compact mode the top gap is the safe-drawing
        // inset, plus the system-bar padding, plus 32dp. The bottom always gets both inset
        // paddings plus 24dp.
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
                // Every series is read at index.intValue, so the index must be valid for speeds,
                // duration, distances and altitudes alike, or the lookup throws. Reading
                // index.intValue during composition also subscribes this block, so it recomposes
                // whenever the index changes.
                TrackerComposables.StatsRow(
                    Modifier,
                    scale.dp,
                    speeds[index.intValue],
                    titleState.value.label,
                    stats.duration[index.intValue],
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
                FloatingButton(
                    onClick = remember(scope, onNavigate, context) {
                        // The handler is kept across recompositions and rebuilt only when scope,
                        // onNavigate or context change; flagState is passed as the same state
                        // holder, so its current value is still seen. It fits the track again.
                        { scope.launch { animateCameraToBounds(flagState.value, onNavigate, context, true) } }
                    },
                    content = { Icon(Icons.Filled.FitScreen, "Fit Screen") }
                )
                Spacer(modifier = Modifier.height(8.dp))
                // Reading mapState.value here makes the column recompose when the map type
                // changes, so the button always shows the current type.
                val mapType = mapState.value
                // The button shows mapType and passes each choice to onItemClick.setMapType. The
                // lambda is rebuilt only when onItemClick changes.
                MapTypeButton(
                    Modifier,
                    remember(onItemClick) { { type: MapType -> onItemClick.setMapType(type) } },
                    mapType
                )
            }

            Row(modifier = Modifier.align(Alignment.BottomCenter)) {
                // ToggleCycleAction is built from stats, showMap, index and 1 and cast to () ->
                // Unit so it can serve as onClick. These casts are what the class-level
                // UNCHECKED_CAST suppression covers. Only stats is a key, so showMap and index
                // stay the same holders. PlaybackIcon gets that same showMap.
                FloatingButton(
                    onClick = remember(stats) { ToggleCycleAction(stats, showMap, index, 1) as () -> Unit },
                    content = { PlaybackIcon(showMap) }
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The action and its label both receive segments, selectedSegment and 1, so they
                // work on the same state. The label is produced by invoking ZoomLabelComposable as
                // a (Composer, Int) -> Unit with the current composer and 0.
                FloatingButton(
                    onClick = remember(segments) { CycleIndexAction(segments, selectedSegment, 1) as () -> Unit },
                    content = { (ZoomLabelComposable(segments, selectedSegment, 1) as (Composer, Int) -> Unit)(currentComposer, 0) }
                )
            }

            // Compact layout stacks the totals above a vertical chart; otherwise they share a row
            if (isCompact) {
                // Height is a fraction of what the padded Box leaves. For example, 800dp available
                // gives a 280dp column, 80dp wide, with 20dp of it taken by bottom padding.
                Column(
                    modifier = Modifier
                        .fillMaxHeight(0.35f)
                        .width(80.dp)
                        .padding(bottom = 20.dp)
                        .align(Alignment.BottomStart),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    DistanceStat(summary.recordTime, summary.distance, timeState.value)
                    // Captured into a local so the chart is handed the current index; the read
                    // also subscribes this column to index changes.
                    val selected = index.intValue
                    // The second callback is remembered without keys, so it is built once and only
                    // sets showDetails to false.
                    GradientSlider(
                        Modifier,
                        speeds,
                        selected,
                        remember(onNavigate, stats, actions) {
                            // Both layouts build JourneyStopSelector from the same arguments
                            // except the last: 0 here, 1 in the horizontal row. It is rebuilt only
                            // when onNavigate, stats or actions change; showDetails and index are
                            // not keys.
                            JourneyStopSelector(onNavigate, stats, actions, showDetails, index, 0) as (Int) -> Unit
                        },
                        remember { { showDetails.value = false } },
                        ChartOrientation.Vertical,
                        4.dp,
                        8.dp
                    )
                }
            } else {
                // Takes 35% of the width, is 40dp tall and is inset 40dp from the start. The 4dp
                // spacing separates the chart from the totals.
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
                    // weight(1f) means the Row first measures DistanceStat, then gives the slider
                    // whatever width remains.
                    GradientSlider(
                        Modifier.weight(1f),
                        speeds,
                        selected,
                        remember(onNavigate, stats, actions) {
                            JourneyStopSelector(onNavigate, stats, actions, showDetails, index, 1) as (Int) -> Unit
                        },
                        remember { { showDetails.value = false } },
                        ChartOrientation.Horizontal,
                        4.dp,
                        8.dp
                    )
                    // Placed after the chart so the totals sit to its right. As the unweighted
                    // child, its width is fixed before the slider's.
                    DistanceStat(summary.recordTime, summary.distance, timeState.value)
                }
            }
        }
    }
}
