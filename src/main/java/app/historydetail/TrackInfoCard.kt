/*
 * Lays out a journey's summary as one column of six labelled rows (duration, distance, start time,
 * end time, maximum speed and average speed) with a divider between each pair. Duration and the
 * two timestamps arrive as raw Long values and are formatted here. Distance and both speeds arrive
 * as strings that are already formatted. Only the first and last rows pass their own padding, so
 * extra vertical space is added at the card's top and bottom edges only.
 */
package app.historydetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import androidx.compose.ui.res.stringResource
import app.ui.settings.SettingsItems
import app.ui6.CommonUtils

import luo.gpstracker.R

@Composable
fun TrackInfoCard(
    duration: Long,
    distance: String,
    startTime: Long,
    endTime: Long,
    maxSpeed: String,
    avgSpeed: String,
) {
    // The Context is read once because formatDateTime needs it for both the start and end
    // timestamps.
    val context = LocalContext.current
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // This first row adds 8dp of top padding, which the middle rows do not pass.
        InfoRow(
            R.drawable.ic_timer_24px,
            stringResource(R.string.duration),
            CommonUtils.formatTimeShort(duration),
            contentPadding = PaddingValues(top = 8.dp, start = 16.dp, end = 16.dp)
        )
        // Each divider goes between two rows, so six rows get five dividers and nothing follows
        // the last row.
        SettingsItems.ArcCornersMaterial3Divider(32.dp)

        InfoRow(
            R.drawable.ic_road_24px,
            stringResource(R.string.distance),
            distance
        )
        SettingsItems.ArcCornersMaterial3Divider(32.dp)

        InfoRow(
            R.drawable.ic_alpha_a_circle_outline,
            stringResource(R.string.start_time),
            CommonUtils.formatDateTime(startTime, 2, true, context)
        )
        SettingsItems.ArcCornersMaterial3Divider(32.dp)

        InfoRow(
            R.drawable.ic_alpha_b_circle_outline,
            stringResource(R.string.end_time),
            CommonUtils.formatDateTime(endTime, 2, true, context)
        )
        SettingsItems.ArcCornersMaterial3Divider(32.dp)

        InfoRow(
            R.drawable.ic_readiness_score_24px,
            stringResource(R.string.max_speed),
            maxSpeed
        )
        SettingsItems.ArcCornersMaterial3Divider(32.dp)

        // This last row mirrors the first one by adding 8dp of bottom padding instead of top
        // padding.
        InfoRow(
            R.drawable.ic_avg_time_24px,
            stringResource(R.string.avg_speed),
            avgSpeed,
            contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 8.dp)
        )

    }
}
