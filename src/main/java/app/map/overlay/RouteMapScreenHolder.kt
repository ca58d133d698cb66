/*
 * Shows the recorded route on an AMap view with a location marker and buttons for follow mode and
 * map type. Route points from TrackViewModel pass through a RoutePointTracker that converts only
 * newly added points, and each update replaces the single polyline. Each location fix is converted
 * from GPS coordinates, moves the marker and hands the camera to followMapCamera with the current
 * follow mode. Pressing the map sets the mode to NONE until a button sets it again.
 */
@file:JvmName("RouteMapScreenHolder")

package app.map.overlay

import androidx.compose.foundation.isSystemInDarkTheme
import android.util.Log
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.activity.LocationFollowMode
import app.activity.ThemeMode
import app.flow.SettingsViewModel
import app.map.MapModeButton
import app.map.MapTypeButton
import app.maps.view.configureMap
import app.maps.view.followMapCamera
import app.maps.view.rememberMapView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import track.ui.TrackFlowsViewModel
import track.ui.TrackViewModel

/**
 * 路线地图内容 Composable
 */
@Composable
fun RouteMapContent(
    modifier: Modifier = Modifier,
    appSettingsViewModel: SettingsViewModel = hiltViewModel(),
    viewModel: TrackFlowsViewModel = hiltViewModel(),
    trackViewModel: TrackViewModel = hiltViewModel()
) {
    val mapTheme by appSettingsViewModel.themeMode.collectAsStateWithLifecycle()
    val isSystemDarkMode = isSystemInDarkTheme()
    val useDarkMap = remember(mapTheme) { ThemeMode.resolveDark(mapTheme, isSystemDarkMode) }

    val mapType by appSettingsViewModel.mapType.collectAsStateWithLifecycle()
    val showLabels by appSettingsViewModel.showLabelsSetting.collectAsStateWithLifecycle()
    // Starts as following with heading; the touch listener sets NONE and MapModeButton sets the
    // chosen mode.
    val mapFollowMode = remember { mutableStateOf(LocationFollowMode.FOLLOW_WITH_HEADING) }
    // The State object itself is kept because followMapCamera takes it; the delegate below gives
    // the plain value.
    val currentLocationState = viewModel.location.collectAsStateWithLifecycle()
    val currentLocation by currentLocationState

    val context = LocalContext.current
    val density = LocalDensity.current
    // The polyline width, converted once from 5 dp to pixels, e.g. 15 px at density 3.
    val routeLineWidth = remember { with(density) { 5.dp.toPx() } }

    val mapView = rememberMapView()
    val selectedMarker = remember { mutableStateOf<Marker?>(null) }
    val locationMarker = remember { mutableStateOf<Marker?>(null) }

    val aMap: AMap = remember {
        mapView.map.also { awaitMap ->
            configureMap(awaitMap, useDarkMap, showLabels, mapType)
            awaitMap.setOnMapClickListener {
                // Tapping the map closes the selected marker's info window, if one is selected.
                selectedMarker.value?.hideInfoWindow()
            }
        }
    }

    LaunchedEffect(aMap) {
        // One marker, centred on its anchor and hidden until the first fix, is moved on every
        // location update.
        locationMarker.value = aMap.addMarker(MarkerOptions().anchor(0.5f, 0.5f).visible(false))
        // A touch on the map stops following until the follow mode button is pressed.
        aMap.setUserCameraListeners(
            onTouch = {
                mapFollowMode.value = LocationFollowMode.NONE
                Log.d("MapDrag", "用户拖动开始")
            },
            onFinish = { Log.d("MapDrag", "用户拖动结束") },
        )
    }
    // Unlike the setup inside remember, this reapplies type, theme and labels whenever any of them
    // changes.
    LaunchedEffect(mapType, useDarkMap, showLabels) {
        configureMap(aMap, useDarkMap, showLabels, mapType)
    }

    // Remembered so its converted count survives recomposition; a new tracker would convert the
    // whole route again.
    val routePointTracker = remember { RoutePointTracker(context) }
    val routePointsFlowState by trackViewModel.latLngs.collectAsStateWithLifecycle()
    val displayRoutePoints by routePointTracker.routePointsCopy.collectAsStateWithLifecycle()
    // Runs on each new list from the view model; the tracker converts only points past those it
    // has already handled.
    LaunchedEffect(routePointsFlowState) {
        routePointTracker.appendRoutePoints(routePointsFlowState)
    }

    val routePolyline = remember { mutableStateOf<Polyline?>(null) }
    LaunchedEffect(displayRoutePoints) {
        // The old line is removed before the new one is added, so one route polyline replaces the
        // last.
        routePolyline.value?.remove()
        routePolyline.value = aMap.addPolyline(
            PolylineOptions().addAll(displayRoutePoints).width(routeLineWidth)
        )
    }

    // Reruns when the fix or the follow mode changes, so picking a mode moves the camera at once
    // without waiting for a new fix.
    LaunchedEffect(currentLocation, mapFollowMode.value) {
        val location = currentLocation ?: return@LaunchedEffect
        val converter = CoordinateConverter(context)
        converter.from(CoordinateConverter.CoordType.GPS)
        converter.coord(LatLng(location.latitude, location.longitude))
        val target = converter.convert()
        // The marker is null until the map effect has added it; from the first fix on, it is
        // visible.
        locationMarker.value?.apply {
            position = target
            isVisible = true
        }
        // Unless a drag stopped following, the camera moves to the fix at the zoom for its speed,
        // turned by its bearing when following with heading.
        followMapCamera(currentLocationState, aMap, context, locationMarker, mapFollowMode).invoke(this)
    }

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        AndroidView(
            factory = { mapView },
            modifier = modifier
        )
        // The map's controls at the bottom end: the follow mode, then the map type.
        Column(Modifier.align(Alignment.BottomEnd).padding(horizontal = 16.dp).padding(bottom = 8.dp)) {
            MapModeButton(currentMode = mapFollowMode.value, onClick = { mapFollowMode.value = it })
            Spacer(Modifier.height(8.dp))
            MapTypeButton(onClick = { appSettingsViewModel.setMapType(it) }, appMapType = mapType)
        }
    }
}
