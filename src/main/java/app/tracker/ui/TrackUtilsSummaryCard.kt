package app.tracker.ui

// Split off from TrackUtils.kt: the journey detail's speed card. Its body is journey3's
// speedPerformanceCardContent, which it called JourneyCardContent: the unit travels as distanceStr
// (the detail passes its arguments by position).

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import luo.gpstracker.defaults.types.ActivityType
import app.journey3.speedPerformanceCardContent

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
        speedPerformanceCardContent(
            type = activityType,
            unit = distanceStr.orEmpty(),
            maxSpeed = maxSpeed,
            avgSpeed = avgSpeed
        )()
    }
}
