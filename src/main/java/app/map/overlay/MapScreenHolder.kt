/*
 * Shows an AMap view in Compose that recenters on each new location fix and forwards map clicks.
 * The map is created and configured once, with the theme, label and type settings read at first
 * composition. Each non-null fix is converted from GPS coordinates to the map's coordinate system.
 * The camera then animates to it once the map has loaded, or jumps there before that.
 */
@file:JvmName("MapScreenHolder")

package app.map.overlay

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.activity.ThemeMode
import app.flow.SettingsViewModel
import app.maps.view.configureMap
import app.maps.view.rememberMapView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.model.LatLng
import track.ui.TrackFlowsViewModel

/**
 * 地图内容 Composable
 */
@Composable
fun MapContent(
    modifier: Modifier = Modifier,
    onMapClick: () -> Unit,
    appSettingsViewModel: SettingsViewModel = hiltViewModel(),
    viewModel: TrackFlowsViewModel = hiltViewModel()
) {
    val mapTheme by appSettingsViewModel.themeMode.collectAsStateWithLifecycle()
    val isSystemDarkMode = isSystemInDarkTheme()
    // Recomputed when mapTheme changes; resolveDark combines the chosen theme with the system's
    // dark mode.
    val useDarkMap = remember(mapTheme) { ThemeMode.resolveDark(mapTheme, isSystemDarkMode) }

    val mapType by appSettingsViewModel.mapType.collectAsStateWithLifecycle()
    val showLabels by appSettingsViewModel.showLabelsSetting.collectAsStateWithLifecycle()
    val currentLocation by viewModel.location.collectAsStateWithLifecycle()

    val context = LocalContext.current
    val mapView = rememberMapView()
    // With no keys, remember keeps one AMap for the composable's life, and its click listener
    // passes taps on to onMapClick.
    val aMap: AMap = remember {
        mapView.map.also { awaitMap ->
            configureMap(awaitMap, useDarkMap, showLabels, mapType)
            awaitMap.setOnMapClickListener {
                onMapClick()
            }
        }
    }

    // Null until the map's load callback fires; the location effect below reads it to choose
    // between moving and animating.
    var isMapLoaded by remember { mutableStateOf<Boolean?>(null) }

    LaunchedEffect(aMap) {
        aMap.setOnMapLoadedListener {
            isMapLoaded = true
        }
    }

    LaunchedEffect(currentLocation) {
        // With no fix yet, the camera stays where it is.
        val location = currentLocation ?: return@LaunchedEffect
        // A converter is built per fix, turning GPS coordinates into the map's coordinates before
        // the camera uses them.
        val converter = CoordinateConverter(context)
        converter.from(CoordinateConverter.CoordType.GPS)
        converter.coord(LatLng(location.latitude, location.longitude))
        val target = converter.convert()
        // Animates only after the map has reported loaded; before that, including an early first
        // fix, it jumps straight to the target.
        if (isMapLoaded == true) {
            aMap.animateCamera(CameraUpdateFactory.newLatLng(target))
        } else {
            aMap.moveCamera(CameraUpdateFactory.newLatLng(target))
        }
    }

    // The factory returns the remembered view, so recomposition reuses the same MapView.
    AndroidView(
        factory = { mapView },
        modifier = modifier.fillMaxSize()
    )
}
