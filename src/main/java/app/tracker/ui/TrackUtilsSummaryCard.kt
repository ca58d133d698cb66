package app.tracker.ui

// Split off from TrackUtils.kt: SpeedSummaryCard waits (build/left-out.txt, group 4) for the
// JourneyCardContent it calls.

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import luo.gpstracker.defaults.types.ActivityType
import app.journey3.JourneyCardContent

@Composable
internal fun SpeedSummaryCard(
    maxSpeed: String,
    avgSpeed: String,
    distanceStr: String?,
    activityType: ActivityType
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainer.copy(alpha = 0.7f)
        )
    ) {
        JourneyCardContent(
            activityTypeDefId = activityType,
            distanceStr = distanceStr,
            speedStr = maxSpeed,
            paceStr = avgSpeed
        )
    }
}
