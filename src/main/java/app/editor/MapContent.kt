/*
 * Shows Google maps of the current location, styled and configured from the settings view model
 * and fed by the track view models. observeUserDrag turns camera movement into drag-start and
 * drag-end callbacks. MapScreen and MapSheetScreen use those callbacks to switch a local
 * followMode. While followMode is FOLLOW_WITH_HEADING and the map has reported loaded, each new
 * fix animates the camera to that position, using a zoom from zoomForSpeed and the fix's bearing.
 * MapSheetScreen also draws the recorded track and a start marker, and MapContent and MapRoute
 * wrap these screens in GpsStatusScreen or AppTheme.
 */
package app.editor

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.compose.CameraMoveStartedReason
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.rememberCameraPositionState
import app.activity.LocationFollowMode
import app.activity.MapType
import app.activity.ThemeMode
import app.flow.SettingsViewModel
import app.gpscheck.GpsStatusScreen
import app.ui.DefaultLatLng
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import luo.gpstracker.R
import app.theme.AppTheme
import track.ui.TrackFlowsViewModel
import track.ui.TrackPanelViewModel
import track.ui.TrackViewModel

/**
 * Watches the camera of [cameraPositionState] and reports when the user starts
 * and stops moving the map by hand.
 */
@Composable
internal fun observeUserDrag(
    cameraPositionState: CameraPositionState,
    onUserDragStart: () -> Unit,
    onUserDragEnd: () -> Unit,
) {
    // This flag is true only from a gesture-started move until the idle point where onUserDragEnd
    // fires, so camera moves that were not started by a gesture never set it.
    val isUserInteracting = remember { mutableStateOf(false) }
    val lastDragEndTime = remember { mutableLongStateOf(0L) }
    LaunchedEffect(cameraPositionState) {
        // collectLatest cancels the pending block whenever isMoving changes again. For example, if
        // the user stops at 0 s and touches the map again at 0.5 s, the one-second wait is
        // dropped, and the end is reported only one second after the final stop.
        snapshotFlow { cameraPositionState.isMoving }.collectLatest { moving ->
            if (moving) {
                // The follow effects move the camera with animate(), whose moves do not start with
                // the GESTURE reason, so they never reach the drag-start callback or switch
                // following off.
                if (cameraPositionState.cameraMoveStartedReason == CameraMoveStartedReason.GESTURE) {
                    isUserInteracting.value = true
                    onUserDragStart()
                }
            } else {
                // Wait until the camera has stayed idle for a moment before handing control back.
                if (isUserInteracting.value) {
                    delay(1_000L)
                    // The flag is checked again after the suspension, so the end callback runs at
                    // most once per gesture-started drag.
                    if (isUserInteracting.value) {
                        isUserInteracting.value = false
                        lastDragEndTime.longValue = System.currentTimeMillis()
                        onUserDragEnd()
                    }
                }
            }
        }
    }
}

/**
 * Full-screen map centred on the current location, styled after the theme
 * setting and showing traffic and the my-location layer as configured.
 */
@Composable
fun MapScreen(
    modifier: Modifier = Modifier,
    onUserDrag: () -> Unit,
    settingsViewModel: SettingsViewModel = hiltViewModel(),
    trackFlowsViewModel: TrackFlowsViewModel = hiltViewModel(),
    trackViewModel: TrackViewModel = hiltViewModel(),
) {
    val themeMode by settingsViewModel.themeMode.collectAsStateWithLifecycle()
    val mapType by settingsViewModel.mapType.collectAsStateWithLifecycle()
    val showTraffic by settingsViewModel.mapTraffic.collectAsStateWithLifecycle()
    // A drag start sets this to NONE, and the matching drag end sets it back to
    // FOLLOW_WITH_HEADING.
    var followMode by remember { mutableStateOf(LocationFollowMode.FOLLOW_WITH_HEADING) }
    val location by trackFlowsViewModel.location.collectAsStateWithLifecycle()
    val myLocationEnabled by trackViewModel.myLocationEnabled.collectAsStateWithLifecycle()
    var isMapLoaded by remember { mutableStateOf(false) }

    // Start at the last known fix, or at the default position when there is none yet.
    val initialPosition = remember {
        // remember has no keys here, so this runs only on first composition. Later fixes never
        // change the initial position and reach the camera only through the follow effect below.
        if (location != null) {
            CameraPosition.Builder()
                .target(LatLng(location!!.latitude, location!!.longitude))
                .zoom(16f)
                .tilt(45f)
                .build()
        } else {
            CameraPosition.Builder()
                .target(DefaultLatLng)
                .zoom(16f)
                .tilt(45f)
                .build()
        }
    }
    // The init block runs once and applies the position computed above. The returned state then
    // holds the camera across recompositions.
    val cameraPositionState = rememberCameraPositionState { position = initialPosition }

    observeUserDrag(
        cameraPositionState,
        onUserDragStart = { followMode = LocationFollowMode.NONE },
        onUserDragEnd = { followMode = LocationFollowMode.FOLLOW_WITH_HEADING },
    )

    // followMode is not a key here, so after a drag ends the camera re-centres only on the next
    // location emission. Fixes that arrive before loading are skipped, and when isMapLoaded turns
    // true the effect restarts and animates to the current fix.
    LaunchedEffect(location, isMapLoaded) {
        val current = location
        if (isMapLoaded && current != null && followMode == LocationFollowMode.FOLLOW_WITH_HEADING) {
            cameraPositionState.animate(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition.Builder()
                        .target(LatLng(current.latitude, current.longitude))
                        .zoom(zoomForSpeed(current.speed))
                        .tilt(45f)
                        .bearing(current.bearing)
                        .build()
                )
            )
        }
    }

    val context = LocalContext.current
    val isSystemDark = isSystemInDarkTheme()
    val isDarkTheme = remember(themeMode) { ThemeMode.resolveDark(themeMode, isSystemDark) }
    // The style JSON is loaded from raw resources only when the resolved dark flag flips. It is
    // not loaded again on every recomposition.
    val mapStyle = remember(isDarkTheme) {
        if (isDarkTheme) {
            MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style_night)
        } else {
            MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style_standard)
        }
    }
    // The properties object is rebuilt only when one of these four inputs changes. Otherwise
    // GoogleMap receives the same instance on every recomposition.
    val mapProperties = remember(mapStyle, mapType, showTraffic, myLocationEnabled) {
        MapProperties(
            isMyLocationEnabled = myLocationEnabled,
            mapType = MapType.toGoogleMapType(mapType),
            isTrafficEnabled = showTraffic,
            mapStyleOptions = mapStyle,
        )
    }

    Box(modifier = Modifier.fillMaxSize()) {
        GoogleMap(
            modifier = modifier.fillMaxSize(),
            cameraPositionState = cameraPositionState,
            properties = mapProperties,
            uiSettings = MapUiSettings(
                compassEnabled = false,
                mapToolbarEnabled = false,
                myLocationButtonEnabled = false,
                zoomControlsEnabled = false,
            ),
            onMapClick = { onUserDrag() },
            onMapLoaded = { isMapLoaded = true },
        )
    }
}

/** The location tab's Google map (UiHelpers.GpsStatusContent): [MapSheetScreen] (the recording's line, following the location), behind the Play services gate. */
@Composable
fun MapContent() {
    GpsStatusScreen {
        MapSheetScreen()
    }
}

/**
 * [MapScreen] wrapped in the app theme.
 */
@Composable
fun MapRoute(onMapClick: () -> Unit) {
    AppTheme(isSystemInDarkTheme(), ThemeMode.SYSTEM) {
        MapScreen(onUserDrag = onMapClick)
    }
}

/**
 * Map that draws the recorded track and follows the current location.
 */
@Composable
fun MapSheetScreen(
    modifier: Modifier = Modifier,
    settingsViewModel: SettingsViewModel = hiltViewModel(),
    trackFlowsViewModel: TrackFlowsViewModel = hiltViewModel(),
    trackPanelViewModel: TrackPanelViewModel = hiltViewModel(),
    trackViewModel: TrackViewModel = hiltViewModel(),
) {
    var isMapLoaded by remember { mutableStateOf(false) }
    val themeMode by settingsViewModel.themeMode.collectAsStateWithLifecycle()
    val mapType by settingsViewModel.mapType.collectAsStateWithLifecycle()
    val showTraffic by settingsViewModel.mapTraffic.collectAsStateWithLifecycle()
    // In this screen the drag-end callback is empty. After the first gesture, followMode stays
    // NONE for as long as this composable stays in composition.
    var followMode by remember { mutableStateOf(LocationFollowMode.FOLLOW_WITH_HEADING) }
    val trackPoints by trackPanelViewModel.trackPoints.collectAsStateWithLifecycle()
    // The key is the first point, so appending points to the track keeps the same value. A new
    // value is produced only when the first point changes or the list becomes empty.
    val startPoint = remember(trackPoints.firstOrNull()) { trackPoints.firstOrNull() }
    val location by trackFlowsViewModel.location.collectAsStateWithLifecycle()
    val myLocationEnabled by trackViewModel.myLocationEnabled.collectAsStateWithLifecycle()

    // The init block runs once. If no fix exists yet, it leaves the state's default position until
    // the follow effect moves the camera.
    val cameraPositionState = rememberCameraPositionState {
        location?.let {
            position = CameraPosition.fromLatLngZoom(LatLng(it.latitude, it.longitude), 16f)
        }
    }

    observeUserDrag(
        cameraPositionState,
        onUserDragStart = { followMode = LocationFollowMode.NONE },
        onUserDragEnd = {},
    )

    // Unlike MapScreen, followMode is a key here, so any change to it restarts the effect. A new
    // fix also restarts it, which cancels an animation that is still running.
    LaunchedEffect(location, followMode, isMapLoaded) {
        val current = location
        if (isMapLoaded && current != null && followMode == LocationFollowMode.FOLLOW_WITH_HEADING) {
            cameraPositionState.animate(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition.Builder()
                        .target(LatLng(current.latitude, current.longitude))
                        .zoom(zoomForSpeed(current.speed))
                        .tilt(45f)
                        .bearing(current.bearing)
                        .build()
                )
            )
        }
    }

    val context = LocalContext.current
    val density = LocalDensity.current
    // The width is converted from dp to pixels once. For example, at a density of 2.75, 5 dp
    // becomes 13.75 px.
    val trackWidth = remember { with(density) { 5.dp.toPx() } }
    val isSystemDark = isSystemInDarkTheme()
    val isDarkTheme = remember(themeMode) { ThemeMode.resolveDark(themeMode, isSystemDark) }
    val mapStyle = remember(isDarkTheme) {
        if (isDarkTheme) {
            MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style_night)
        } else {
            MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style_standard)
        }
    }
    val mapProperties = remember(mapStyle, mapType, showTraffic, myLocationEnabled) {
        MapProperties(
            isMyLocationEnabled = myLocationEnabled,
            mapType = MapType.toGoogleMapType(mapType),
            isTrafficEnabled = showTraffic,
            mapStyleOptions = mapStyle,
        )
    }

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        GoogleMap(
            modifier = modifier.fillMaxSize(),
            cameraPositionState = cameraPositionState,
            properties = mapProperties,
            onMapLoaded = { isMapLoaded = true },
        ) {
            // A polyline needs at least two points, so a track with a single point shows only the
            // start marker.
            if (trackPoints.size > 1) {
                Polyline(points = trackPoints, width = trackWidth)
            }
            startPoint?.let { Marker(state = MarkerState(position = it)) }
        }
    }
}

/**
 * Renders a bare map with no view models, so the preview needs no injected dependencies.
 */
@Preview(showSystemUi = true)
@Composable
fun MapPreview() {
    AppTheme(isSystemInDarkTheme(), ThemeMode.SYSTEM) {
        GoogleMap(modifier = Modifier.fillMaxSize())
    }
}

/**
 * Maps a speed in m/s to a camera zoom level: close at low speeds, wider
 * the faster the movement.
 */
fun zoomForSpeed(speed: Float): Float {
    // Multiplying by 3.6 converts m/s to km/h. For example, 5 m/s becomes 18 km/h, which falls in
    // the second band and gives zoom 18.
    val kmh = speed * 3.6f
    // Each bound is exclusive, so exactly 10 km/h gives 18 rather than 21. A speed of zero or
    // below gives 21, and NaN fails every comparison and gives 12.
    val zoom = when {
        kmh < 10f -> 21f
        kmh < 30f -> 18f
        kmh < 60f -> 16f
        kmh < 120f -> 14f
        else -> 12f
    }
    // Every band value already lies within 0 to 21, so this clamp only keeps the result in that
    // range if the bands are changed.
    return zoom.coerceIn(0f, 21f)
}
