/*
 * Builds the map-based journey views with Google Maps Compose. JourneyCardContent sets up a camera
 * state, a coroutine scope and two remembered states, and hands them with the track and summary to
 * MapScreen inside a BoxWithConstraints. RouteMap shows a fixed map with start and end markers.
 * Once the map has loaded, it fits both points through animateCameraToBounds. DistanceStat formats
 * a distance and a duration side by side, and boundsOfPoints folds a point list into one
 * LatLngBounds.
 */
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
import androidx.compose.runtime.currentComposer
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
import app.historydetail.TrackInfoData
import app.ui6.CommonUtils
import app.util.UnitConverter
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

@Composable
fun JourneyCardContent(
    modifier: Modifier,
    summary: JourneySummary,
    trackInfo: TrackInfoData,
    flowSettingsVm: SettingsViewModel = hiltViewModel(),
) {
    // Show content if we have data
    if (trackInfo.speeds.isEmpty()) return
    // The track's positions (TrackInfoData holds them as latLngs)
    val points = trackInfo.latLngs

    // The camera starts on the track's first point at zoom 15, and this initializer runs only when
    // the state is first remembered.
    val mapTrackSource = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(points.first(), 15f)
    }

    val context = LocalContext.current
    val density = LocalDensity.current
    val coroutineScope = rememberCoroutineScope()
    // Takes 5 px as dp and keeps only the float, so at density 2.0 this is 2.5. Because remember
    // has no keys, it is not recomputed if the density changes.
    val bottomPadding = remember { with(density) { 5.0f.toDp() }.value }

    // Shared state: the overlay shows once the map has loaded; the track's bounds once fitted.
    val routeLatLng = remember { mutableStateOf<LatLngBounds?>(null) }
    // Both states are created here so they survive recomposition, and MapScreen receives the same
    // instances.
    val isSettingsExpanded = remember { mutableStateOf(false) }

    // MapScreen's result is invoked with the box's scope as receiver, so it is laid out within
    // these constraints.
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize()
    ) {
        // The journey's playback on the map: the first commit's compiled content of this box. It fits
        // the track once the map has loaded, with START (A) and GOAL (B) markers.
        MapScreen(
            trackInfo, mapTrackSource, context, flowSettingsVm, isSettingsExpanded, routeLatLng,
            modifier, coroutineScope, bottomPadding, summary,
        ).invoke(this, currentComposer, 0)
    }
}

@Composable
fun DistanceStat(recordTime: Long, distance: Float, distanceUnit: ActivityDetector) {
    // IntrinsicSize.Max sizes the row to its tallest child, which gives the divider a finite
    // height to fill.
    Row(
        modifier = Modifier.height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The distance is converted for the unit and scaled by 0.001, so a converted 1500 shows as
        // 1.5 before the unit's abbreviation is appended.
        Text(
            text = CommonUtils.formatDecimal(1, 3, UnitConverter.convertDistance(distance.toDouble(), distanceUnit) * 0.001) + distanceUnit.abbrev,
            style = MaterialTheme.typography.bodySmall,
        )
        // Divider that fades out towards both ends
        val brush = Brush.verticalGradient(listOf(Color.Transparent, Color.DarkGray, Color.Transparent))
        // The gradient is painted behind the divider across its full bounds, so its ends blend
        // into the background.
        VerticalDivider(
            modifier = Modifier.drawBehind { drawRect(brush = brush) },
        )
        Text(text = CommonUtils.formatTimeShort(recordTime), style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
fun RouteMap(start: LatLng, end: LatLng, isDark: Boolean) {
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(start, 15f)
    }
    val context = LocalContext.current
    // The bounds are rebuilt only when start or end changes; a trip with the same start and end
    // yields a single-point box.
    val bounds = remember(start, end) {
        LatLngBounds.Builder().include(start).include(end).build()
    }

    val scope = rememberCoroutineScope()

    // With scrolling and zoom gestures off, the user cannot move away from the fitted view; this
    // object is rebuilt on every recomposition.
    val cameraOptions = MapUiSettings(
        scrollGesturesEnabled = false,
        zoomControlsEnabled = false,
        zoomGesturesEnabled = false,
    )

    // The raw style resource is reloaded only when isDark changes, and the properties are keyed to
    // the style in turn.
    val mapStyle = remember(isDark) {
        if (isDark) MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style_night)
        else MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style_standard)
    }
    val mapProperties = remember(mapStyle) { MapProperties(mapStyleOptions = mapStyle) }

    GoogleMap(
        modifier = Modifier.fillMaxSize(),
        cameraPositionState = cameraPositionState,
        properties = mapProperties,
        uiSettings = cameraOptions,
        onMapLoaded = {
            scope.launch {
                // This runs from onMapLoaded because fitting by bounds with only a padding needs
                // the map to have a laid-out size.
                animateCameraToBounds(bounds, cameraPositionState, context, true)
            }
        },
    ) {
        // 起点
        Marker(
            state = MarkerState(start),
            title = "START",
            snippet = "Journey Start",
        )

        // 終点
        Marker(state = MarkerState(end), title = "GOAL", snippet = "Journey End")
    }
}

/**
 * A null bounds is a no-op. Otherwise the camera fits the bounds with 32 dp of padding and then
 * scrolls by minus half that padding.
 */
suspend fun animateCameraToBounds(
    bounds: LatLngBounds?,
    map: CameraPositionState,
    context: Context,
    animate: Boolean
) {
    if (bounds == null) return

    // The 32 dp is converted to pixels, so at density 3.0 it is 96 px and the scroll is -48 px.
    val padding = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        32.0f,
        context.resources.displayMetrics
    )
    val update = CameraUpdateFactory.newLatLngBounds(bounds, padding.toInt())

    if (!animate) {
        // Both moves are instant, so the scroll applies to the already fitted camera.
        map.move(update)
        // Shift the fitted view by half the padding
        map.move(CameraUpdateFactory.scrollBy(0f, -padding / 2))
        return
    }

    // The animate call suspends until the fit animation ends, then the code waits 300 ms before
    // animating the shift.
    map.animate(update)
    delay(300L)
    map.animate(CameraUpdateFactory.scrollBy(0f, -padding / 2))
}

/**
 * All points are included, so the result is the smallest box covering them. An empty list makes
 * build() throw IllegalStateException.
 */
fun boundsOfPoints(points: List<LatLng>): LatLngBounds {
    val boundsBuilder = LatLngBounds.builder()
    for (point in points) {
        boundsBuilder.include(point)
    }
    return boundsBuilder.build()
}
