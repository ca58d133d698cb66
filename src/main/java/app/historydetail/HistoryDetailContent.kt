package app.historydetail

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.activity.MapFactory
import app.journey4.JourneyViewModel
import app.settings.SegmentedChoiceContent
import app.tracker.ui.SpeedSummaryCard
import app.parcel.ActivityHeader
import app.parcel.SafeParcelReader
import app.journey3.DurationText
import app.ui6.CommonUtils
import luo.gpstracker.db.entity.JourneySummary

/**
 * Scrollable journey detail screen. Clicks only set the passed MutableState flags to true, so
 * resetting them is left to whoever owns those flags.
 */
@Composable
fun HistoryDetailContent(
    modifier: Modifier,
    date: String,
    time: String,
    summary: JourneySummary,
    speedUnit: String,
    distanceUnit: String,
    lengthUnit: String,
    scope: JourneyViewModel,
    viewState: TrackInfoData,
    context: Context,
    unitsFlow: State<MapFactory>,
    onClickUnits: MutableState<Boolean>,
    onClickDistance: MutableState<Boolean>,
    onClickLength: MutableState<Boolean>,
    onClickSummary: MutableState<Boolean>,
    onStartPoint: MutableState<*>,
    onEndPoint: MutableState<*>
) {
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Portrait only when height strictly exceeds width, so a square area counts as landscape.
        // This is recomputed only when the constraints change.
        val isPortrait = androidx.compose.runtime.remember(maxWidth, maxHeight) { maxHeight > maxWidth }
        Column(
            modifier = modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    CommonUtils.formatDateTime(summary.startTime, 2, true, context),
                    fontWeight = FontWeight.W300,
                    style = MaterialTheme.typography.labelLarge
                )
                Icon(
                    painter = painterResource(summary.activityType.iconRes),
                    contentDescription = "ActivityType Icon",
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
            DateTimeRow(date = date, time = time)
            DurationText(summary.recordTime)
            // The speed card: the parameters hold the max and average speeds and the speed unit
            // (the caller passes them by position), which SpeedSummaryCard takes in that order.
            SpeedSummaryCard(speedUnit, distanceUnit, lengthUnit, summary.activityType)
            // Reading .value during composition subscribes this content, so a new display mode
            // triggers recomposition. The display mode is the map provider setting.
            val displayMode: MapFactory = unitsFlow.value
            // Lets TrackOverview know whether the journey has any recorded points.
            val hasTrackPoints: Boolean = viewState.latLngs.isNotEmpty()
            // The lambda is remembered without keys, so the same instance survives recompositions
            // and TrackOverview keeps a stable onClick.
            val onOpenUnits = remember { { onClickUnits.value = true } }
            TrackOverview(
                scope = scope,
                summary = summary,
                displayMode = displayMode,
                isPortrait = isPortrait,
                hasTrackPoints = hasTrackPoints,
                onClick = onOpenUnits
            )
            val onOpenDistance = remember { { onClickDistance.value = true } }
            val onOpenLength = remember { { onClickLength.value = true } }
            val onOpenSummary = remember { { onClickSummary.value = true } }
            // The header's units click sets onClickDistance, its summary click sets onClickLength,
            // and its detail click sets onClickSummary.
            // ActivityHeader (split out of SafeParcelReader) is compiled form: its arguments go by
            // position (title, description, device, activity type, the three clicks), then the
            // composer.
            ActivityHeader(
                summary.title,
                summary.description,
                summary.deviceModel,
                summary.activityType,
                onOpenDistance,
                onOpenLength,
                onOpenSummary,
                currentComposer,
                0
            )
            // col3 joins time and date with one space, time first.
            // MetricRow is the compiled form: its arguments by position, then the composer.
            SafeParcelReader.MetricRow(
                summary.recordTime,
                summary.startTime,
                summary.endTime,
                time + " " + date,
                "$speedUnit $lengthUnit",
                "$distanceUnit $lengthUnit",
                currentComposer,
                0
            )
            // The chart card appears only when both speeds and altitudes are non-empty. If either
            // list is empty, the whole card is hidden.
            // Its content (SegmentedChoiceContent kind 1, compiled form) takes the column scope and
            // the composer; the two states hold the speed and altitude units.
            if (viewState.speeds.isNotEmpty() && viewState.altitudes.isNotEmpty()) {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerHigh.copy(alpha = 0.7f))
                ) {
                    SegmentedChoiceContent(viewState, onStartPoint, onEndPoint).invoke(this, currentComposer, 0)
                }
            }
        }
    }
}
