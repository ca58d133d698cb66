package app.track

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import app.activity.MapFactory
import app.flow.SettingsViewModel
import app.historydetail.TrackInfoData
import app.journey.JourneyMapContent
import app.journey2.JourneyCardContent
import luo.gpstracker.db.entity.JourneySummary

// The journey detail's track sheet (historyDetailScreen calls it; the track card's tap opens it): the
// journey's playback on the map of the map provider setting, as the track card picks it: Google's
// (journey2's JourneyCardContent) or AMap's (JourneyMapContent). The playback overlay is laid out for a
// whole screen (its speed strip gets what the totals leave of 35% of the height), so the sheet opens
// expanded at full height.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showTrackBottomSheet(summary: JourneySummary, trackInfo: TrackInfoData, visible: Boolean, onDismiss: () -> Unit, settings: SettingsViewModel = hiltViewModel()) {
    if (visible) {
        ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
            Box(Modifier.fillMaxSize()) {
                when (settings.mapManufacture.collectAsState().value) {
                    MapFactory.GOOGLE -> JourneyCardContent(Modifier.fillMaxSize(), summary, trackInfo)
                    MapFactory.AMAP -> JourneyMapContent(Modifier.fillMaxSize(), summary, trackInfo)
                }
            }
        }
    }
}
