/*
 * Shows one journey as a tappable card: a route map when the journey has track points, then the
 * start and end address rows. The two addresses live in state keyed by summary.id, and a
 * LaunchedEffect with the same key runs AddressLookupJob, passing it both states to write into.
 * Showing a new journey therefore empties both rows and starts a new lookup, while recomposing the
 * same journey keeps the old results. The map is drawn from the summary's start and end
 * coordinates, and displayMode chooses which map draws them.
 */
package app.historydetail

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.activity.MapFactory
import app.journey.MapPreview
import app.journey2.RouteMap
import app.journey4.JourneyViewModel
import com.google.android.gms.maps.model.LatLng
import luo.gpstracker.R
import luo.gpstracker.db.entity.JourneySummary

// The detail's track card (HistoryDetailContent calls it): the route's start and end on the map of
// the map provider setting (displayMode), when the journey has points, and the start and end
// addresses, which AddressLookupJob reads from the journey or looks up with the geocoder (and saves).
// A tap opens the track sheet.
@Composable
fun TrackOverview(
    scope: JourneyViewModel,
    summary: JourneySummary,
    displayMode: MapFactory,
    isPortrait: Boolean,
    hasTrackPoints: Boolean,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    // Keyed by summary.id, so another journey starts with an empty row until the job writes its
    // address.
    val startAddress = remember(summary.id) { mutableStateOf("") }
    val endAddress = remember(summary.id) { mutableStateOf("") }
    // The job is built and invoked at once inside the effect; it restarts only when summary.id
    // changes.
    LaunchedEffect(summary.id) {
        AddressLookupJob(
            summary, context, summary.startLatitude, summary.startLongitude, startAddress,
            summary.endLatitude, summary.endLongitude, endAddress, scope
        )()
    }
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerHigh.copy(alpha = 0.7f))
    ) {
        if (hasTrackPoints) {
            // The map box is 220dp tall in portrait and 160dp in landscape.
            Box(Modifier.fillMaxWidth().height(if (isPortrait) 220.dp else 160.dp)) {
                val start = LatLng(summary.startLatitude, summary.startLongitude)
                val end = LatLng(summary.endLatitude, summary.endLongitude)
                // Both map types get the same start, end and current dark-theme flag.
                when (displayMode) {
                    MapFactory.GOOGLE -> RouteMap(start, end, isSystemInDarkTheme())
                    MapFactory.AMAP -> MapPreview(Modifier, start, end, isSystemInDarkTheme())
                }
            }
        }
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            AddressRow(R.drawable.ic_alpha_a_circle_outline, startAddress.value)
            AddressRow(R.drawable.ic_alpha_b_circle_outline, endAddress.value)
        }
    }
}

/**
 * An icon followed by the address; while the address is still empty, only the icon shows.
 */
@Composable
private fun AddressRow(icon: Int, address: String) {
    Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(painterResource(icon), null)
        Text(address, style = MaterialTheme.typography.bodyMedium)
    }
}
