package app.track

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.historydetail.TrackInfoData
import app.journey2.JourneyCardContent
import luo.gpstracker.db.entity.JourneySummary

// The journey detail's track sheet (historyDetailScreen calls it; the track card's tap opens it): the
// whole track on the map with its START and GOAL markers (journey2's JourneyCardContent).
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showTrackBottomSheet(summary: JourneySummary, trackInfo: TrackInfoData, visible: Boolean, onDismiss: () -> Unit) {
    if (visible) {
        ModalBottomSheet(onDismissRequest = onDismiss) {
            Box(Modifier.fillMaxWidth().height(420.dp)) {
                JourneyCardContent(Modifier.fillMaxSize(), summary, trackInfo)
            }
        }
    }
}
