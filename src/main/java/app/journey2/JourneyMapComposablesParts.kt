// Split out of JourneyMapComposables.kt: the two sections that wrap the map in
// app.gpscheck.GpsStatusScreen (Google Play services' gate) wait here (build/left-out.txt group 4);
// DistanceStat, the playback screen's stat, went back. The journey detail calls RouteMap and JourneyCardContent.
package app.journey2

import android.content.Context
import android.util.TypedValue
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.activity.ActivityDetector
import app.flow.SettingsViewModel
import app.gpscheck.GpsStatusScreen
import app.historydetail.TrackInfoData
import app.maps.support.AppStateHandler
import app.ui6.CommonUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import luo.gpstracker.R
import luo.gpstracker.db.entity.JourneySummary

/**
 * Wraps the journey card in GpsStatusScreen, so the card is composed only where GpsStatusScreen
 * invokes its content lambda; the modifier, summary and track info pass through unchanged.
 */
@Composable
fun JourneyInfoSection(
    modifier: Modifier,
    summary: JourneySummary,
    trackInfo: TrackInfoData
) {
    // The trailing lambda is GpsStatusScreen's content, so whether and when the card appears is up
    // to GpsStatusScreen, not to this function.
    GpsStatusScreen {
        // Arguments go in JourneyCardContent's order: modifier, then summary, then track info.
        JourneyCardContent(modifier, summary, trackInfo)
    }
}

/**
 * Wraps the route map in GpsStatusScreen in the same way, handing the start point, the end point
 * and the dark flag on to RouteMap.
 */
@Composable
fun RouteMapSection(modifier: Modifier = Modifier, start: LatLng, end: LatLng, isDark: Boolean) {
    GpsStatusScreen {
        // RouteMap gets no modifier from here, and isDark goes through as given, so nothing here
        // reads the theme.
        RouteMap(start, end, isDark)
    }
}

