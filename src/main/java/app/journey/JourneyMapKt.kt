/*
 * Shows a recorded journey on an AMap view with timed playback. Settings are collected as state to
 * style the map and choose units. A RoutePointTracker turns the track's coordinates into the point
 * list that drawing and playback read. Remembered states (playing, completed, speed index, next
 * point index, three markers) are shared between the playback step, the marker drawing and the
 * detail overlay. updateMarker moves the position marker to a point and labels it with progress
 * and a formatted time.
 */
@file:JvmName("JourneyMapKt")

package app.journey

import android.content.Context
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.flow.SettingsViewModel
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import app.ui6.CommonUtils.formatDateTime
import app.ui6.CommonUtils.formatPercent
import app.maps.view.configureMap
import app.map.overlay.RoutePointTracker
import app.maps.view.rememberMapView
import app.historydetail.TrackInfoData
import app.activity.ThemeMode
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.AMap
import kotlinx.coroutines.CoroutineScope
import luo.gpstracker.db.entity.JourneySummary

@Composable
fun JourneyMapContent(
    modifier: Modifier,
    journey: JourneySummary,
    track: TrackInfoData,
    settings: SettingsViewModel = hiltViewModel(),
) {
    val speeds = track.speeds
    // With no speed samples nothing is composed, so no map, effects or overlay appear.
    if (speeds.isEmpty()) return

    val themeMode = settings.themeMode.collectAsState()
    val isSystemDark = isSystemInDarkTheme()
    val isDark = remember(themeMode.value) { ThemeMode.resolveDark(themeMode.value, isSystemDark) }

    val mapType = settings.mapType.collectAsState()
    val speedUnit = settings.speedUnit.collectAsState()
    val distanceUnit = settings.distanceUnit.collectAsState()
    val altitudeUnit = settings.lengthUnit.collectAsState()

    val context: Context = LocalContext.current
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    // Computed once from the density at first composition and passed on as the route line width.
    val paddingPx = remember { with(density) { 5.dp.toPx() } }

    val overlayState = remember { mutableStateOf<Any?>(null) }
    val mapView = rememberMapView()
    val startMarker = remember { mutableStateOf<Marker?>(null) }
    val endMarker = remember { mutableStateOf<Marker?>(null) }
    val lastMarker = remember { mutableStateOf<Marker?>(null) }

    // Built once; the !! throws if the view has no map. A tap on the map closes the info windows
    // of all three markers.
    val map = remember {
        val map = mapView.map!!
        configureMap(map, isDark, false, mapType.value)
        map.setOnMapClickListener {
            startMarker.value?.hideInfoWindow()
            endMarker.value?.hideInfoWindow()
            lastMarker.value?.hideInfoWindow()
        }
        map
    }

    // Re-apply the map style when the map type or the dark mode changes.
    LaunchedEffect(mapType.value, isDark) {
        configureMap(map, isDark, false, mapType.value)
    }

    val tracker = remember { RoutePointTracker(context) }
    // Captured at first composition, so the tracker update runs once even if the track's points
    // change later.
    val points = remember { track.latLngs }
    // This state is also handed to cameraStep as its point list, which must be as long as the
    // speed list, so playback stops at once while the tracker holds fewer points.
    val trackPoints = tracker.routePoints.collectAsState()
    LaunchedEffect(points) {
        tracker.appendRoutePoints(points)
    }

    val isPlaying = remember { mutableStateOf(false) }
    val isCompleted = remember { mutableStateOf(false) }
    // These are the speed multipliers chosen by speedIndex; the start index 1 selects 1.0, and an
    // index outside 0..6 would throw.
    val speedOptions = remember { listOf(0.5f, 1.0f, 2.0f, 4.0f, 8.0f, 16.0f, 32.0f) }
    val speedIndex = remember { mutableIntStateOf(1) }
    val speed = speedOptions[speedIndex.intValue]
    val nextDrawPointIndex = remember { mutableIntStateOf(0) }
    // Remembered per speeds list and used as the total in marker titles.
    val pointCount = remember(speeds) { speeds.size }

    // Playback: every change of these keys moves the camera on by one point.
    LaunchedEffect(isPlaying.value, nextDrawPointIndex.intValue, speed, isCompleted.value) {
        cameraStep(
            track,
            speed,
            map,
            pointCount,
            context,
            isPlaying,
            isCompleted,
            trackPoints,
            nextDrawPointIndex,
            lastMarker,
        )
    }

    // Redraws the markers and route each time the tracker emits a new point list.
    LaunchedEffect(trackPoints.value) {
        drawJourney(
            context,
            map,
            journey,
            pointCount,
            track,
            paddingPx,
            isDark,
            trackPoints,
            startMarker,
            endMarker,
            lastMarker,
            nextDrawPointIndex,
        )
    }

    // The detail overlay gets the map, settings and all playback states, and the function it
    // returns is invoked at once inside this box's scope.
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // The overlay is the first commit's compiled content lambda of this box.
        JourneyDetailContent(
            trackPoints,
            map,
            context,
            mapView,
            modifier,
            overlayState,
            track,
            journey,
            nextDrawPointIndex,
            speedUnit,
            distanceUnit,
            altitudeUnit,
            scope,
            settings,
            mapType,
            speedOptions,
            isPlaying,
            speedIndex,
            pointCount,
            isCompleted,
            lastMarker,
        ).invoke(this, currentComposer, 0)
    }
}

/**
 * Does nothing when the marker is null; index must be valid for both lists. Index 4 of 10 gives
 * the title "5/10 - (" plus formatPercent(0.5) and ")". The snippet formats entry 4 of the list
 * passed as altitudes, which cameraStep fills with the journey's timeNow values.
 */
fun updateMarker(
    mk: Marker?,
    altitudes: ArrayList<Long>,
    trackPointList: List<LatLng>,
    totalCount: Int,
    index: Int,
    ctx: Context,
) {
    if (mk == null) return

    mk.position = trackPointList[index]

    mk.title =
        "${index + 1}/$totalCount - (${
        formatPercent((index + 1).toFloat() / totalCount)
        })"

    mk.snippet =
        formatDateTime(altitudes[index], 2, false, ctx)

    mk.showInfoWindow()
}

/**
 * Adds the start, end and position markers and the route line once the points are in; its body is
 * the first commit's compiled effect [JourneyMarkersCoroutine].
 */
@Suppress("UNCHECKED_CAST")
private suspend fun CoroutineScope.drawJourney(
    context: Context,
    map: AMap,
    journey: JourneySummary,
    pointCount: Int,
    track: TrackInfoData,
    lineWidth: Float,
    isDark: Boolean,
    trackPoints: State<List<LatLng>>,
    startMarker: androidx.compose.runtime.MutableState<Marker?>,
    endMarker: androidx.compose.runtime.MutableState<Marker?>,
    lastMarker: androidx.compose.runtime.MutableState<Marker?>,
    index: androidx.compose.runtime.MutableIntState,
) {
    // The effect object is built with every argument in order and null last, then run as a suspend
    // block in the caller's scope, so it is cancelled along with the LaunchedEffect that called
    // drawJourney.
    val body = JourneyMarkersCoroutine(
        context, map, journey, pointCount, track, lineWidth, isDark,
        trackPoints, startMarker, endMarker, lastMarker, index, null,
    ) as suspend CoroutineScope.() -> Unit
    body()
}
