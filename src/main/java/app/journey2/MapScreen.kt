/*
 * Lays out the journey map inside a BoxWithConstraints: from the box size it derives the
 * orientation and a panel height, then stacks a Google map with the route under a playback
 * overlay. Derived values (orientation, panel height, night flag, map style, map properties, point
 * count) are cached in composer slots and rebuilt only when the inputs they are keyed on change.
 * Playback state (playing, follow camera, speed index, point index) is created once and shared by
 * PlaybackStepper, the overlay and the route content. MapActions, used as onMapLoaded, sets
 * showTraffic, which reveals the overlay and restarts the track-fit effect.
 */
@file:OptIn(InternalComposeApi::class)

package app.journey2

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.n0_2
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberUpdatedMarkerState
import kotlinx.coroutines.CoroutineScope
import luo.gpstracker.R
import luo.gpstracker.db.entity.JourneySummary
import app.activity.MapType
import app.activity.ThemeMode
import app.historydetail.TrackInfoData
import app.flow.SettingsViewModel

/** Calls a composable from this compiled-form code through a composable lambda (see the GUIDE). */
@Suppress("UNCHECKED_CAST")
private fun <T> composed(composer: Composer, block: @Composable () -> T): T = (block as (Composer, Int) -> T).invoke(composer, 0)

/**
 * Content of the journey map's BoxWithConstraints: the Google map with the track and an
 * overlay with the playback controls.
 */
class MapScreen(
    @JvmField val routeState: TrackInfoData,
    @JvmField val cameraState: CameraPositionState,
    @JvmField val context: Context,
    @JvmField val settings: SettingsViewModel,
    @JvmField val showTraffic: MutableState<Boolean>,
    // Holds the track's bounds once the fit has computed them (n0_2 case 3).
    @JvmField val mapReady: MutableState<LatLngBounds?>,
    @JvmField val boxScope: Modifier,
    @JvmField val coroutineScope: CoroutineScope,
    @JvmField val bottomPadding: Float,
    @JvmField val journey: JourneySummary,
) : (BoxWithConstraintsScope, Composer, Int) -> Unit {

    // Each rememberedValue call reads the next slot in order, so the sequence of slot reads below
    // must be the same on every composition. Adding, removing or reordering one, or reading it
    // only conditionally, hands later reads the wrong cached values.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        BoxWithConstraints: BoxWithConstraintsScope,
        composer: Composer,
        changed: Int,
    ) {
        // When the caller has not reported whether the scope changed, the composer is asked and
        // the result is folded into the flags.
        var dirty = changed
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.changed(BoxWithConstraints)) 4 else 2)
        }
        // Runs the body unless the flags show nothing changed and the composer allows skipping;
        // otherwise the else branch keeps the previous output.
        if (composer.shouldExecute((dirty and 0x13) != 18, dirty and 1)) {
            val maxWidth = BoxWithConstraints.maxWidth.value
            val maxHeight = BoxWithConstraints.maxHeight.value
            val sizeChanged = composer.changed(maxWidth) or composer.changed(maxHeight)
            var portraitSlot = composer.rememberedValue()
            val empty = Composer.Empty
            // The slot is recomputed on the first composition (still Composer.Empty) or when
            // either dimension changes.
            if (sizeChanged || portraitSlot === empty) {
                // Portrait only when the width is strictly less than the height. For example, 400
                // by 800 gives true, while a square 600 by 600 gives false.
                portraitSlot = java.lang.Float.compare(maxWidth, maxHeight) < 0
                composer.updateRememberedValue(portraitSlot)
            }
            val isPortrait = portraitSlot as Boolean

            // Panel height: 23% of the width, at most 100
            val widthChanged = composer.changed(maxWidth)
            val panelSlot = composer.rememberedValue()
            // Keyed on the width alone. For example, a width of 300 gives 69, while a width of 500
            // gives 115, which is capped to 100.
            val panelHeight = (
                if (widthChanged || panelSlot === empty) {
                    Dp(Math.min(100f, maxWidth * 0.23f)).also { composer.updateRememberedValue(it) }
                } else {
                    panelSlot
                }
                ) as Dp
            val panelHeightValue = panelHeight.value

            val latLngs = routeState.latLngs
            // LaunchedEffect restarts whenever any of these keys differs: either box dimension,
            // the point list or the loaded flag. Rotating the device or finishing the map load
            // therefore re-runs the fit.
            val fitKeys = arrayOf<Any?>(
                Dp(maxWidth),
                Dp(maxHeight),
                latLngs,
                showTraffic.value,
            )
            // The suspend lambda is rebuilt only when the captured objects change instance. It
            // reads showTraffic.value when it runs, not when it is built, so it sees the current
            // flag.
            val fitChanged = composer.changedInstance(routeState) or composer.changedInstance(cameraState) or composer.changedInstance(context)
            var fitEffect = composer.rememberedValue()
            if (fitChanged || fitEffect === empty) {
                // Once the map has loaded (showTraffic), the track is fitted again to the new size.
                fitEffect = suspend { if (showTraffic.value) n0_2(routeState, mapReady, cameraState, context, null, 3).invoke(Unit) }
                composer.updateRememberedValue(fitEffect)
            }
            // The spread keys make LaunchedEffect cancel the running fit and start a new one on
            // each key change.
            composed(composer) { LaunchedEffect(*fitKeys) { (fitEffect as suspend () -> Unit)() } }

            // Not cached, so it is rebuilt on each composition that runs this body.
            val uiSettings = MapUiSettings(compassEnabled = true, mapToolbarEnabled = true, myLocationButtonEnabled = true)
            // Each setting flow is collected into State, so a new value recomposes this body and
            // flows into the derived slots below.
            val mapTypeState = composed(composer) { settings.mapType.collectAsState() }
            val themeModeState = composed(composer) { settings.themeMode.collectAsState() }
            val speedUnitState = composed(composer) { settings.speedUnit.collectAsState() }
            val distanceUnitState = composed(composer) { settings.distanceUnit.collectAsState() }
            val altitudeUnitState = composed(composer) { settings.lengthUnit.collectAsState() }
            val isSystemDark = composed(composer) { isSystemInDarkTheme() }

            // Keyed on the ordinal and the system dark flag, so a change to either recomputes isNight.
            val themeChanged = composer.changed(themeModeState.value.ordinal) or composer.changed(isSystemDark)
            var nightSlot = composer.rememberedValue()
            if (themeChanged || nightSlot === empty) {
                nightSlot = ThemeMode.resolveDark(themeModeState.value, isSystemDark)
                composer.updateRememberedValue(nightSlot)
            }
            val isNight = nightSlot as Boolean

            val nightChanged = composer.changed(isNight)
            var styleSlot = composer.rememberedValue()
            // The style is loaded from a raw resource only on the first composition or when
            // isNight flips, not on every recomposition.
            if (nightChanged || styleSlot === empty) {
                styleSlot = if (isNight) {
                    MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style_night)
                } else {
                    MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style_standard)
                }
                composer.updateRememberedValue(styleSlot)
            }
            val mapStyle = styleSlot as MapStyleOptions

            val mapType = mapTypeState.value
            // mapStyle depends only on isNight, so keying on isNight and the map type's ordinal is
            // enough to rebuild the properties whenever either the style or the type changes.
            val propertiesChanged = composer.changed(isNight) or composer.changed(mapType.ordinal)
            var propertiesSlot = composer.rememberedValue()
            if (propertiesChanged || propertiesSlot === empty) {
                val googleMapType = MapType.toGoogleMapType(mapTypeState.value)
                propertiesSlot = MapProperties(mapStyleOptions = mapStyle, mapType = googleMapType)
                composer.updateRememberedValue(propertiesSlot)
            }
            val properties = propertiesSlot as MapProperties

            var playingSlot = composer.rememberedValue()
            // These unkeyed slots are created once and then reused. They keep their values across
            // recompositions but are discarded if this content leaves the composition.
            if (playingSlot === empty) {
                playingSlot = mutableStateOf(false)
                composer.updateRememberedValue(playingSlot)
            }
            val isPlaying = playingSlot as MutableState<Boolean>

            var followSlot = composer.rememberedValue()
            if (followSlot === empty) {
                followSlot = mutableStateOf(false)
                composer.updateRememberedValue(followSlot)
            }
            val followCamera = followSlot as MutableState<Boolean>

            var speedsSlot = composer.rememberedValue()
            if (speedsSlot === empty) {
                speedsSlot = listOf(0.5f, 1.0f, 2.0f, 4.0f, 8.0f, 16.0f, 32.0f)
                composer.updateRememberedValue(speedsSlot)
            }
            val speeds = speedsSlot as List<Float>

            var speedIndexSlot = composer.rememberedValue()
            if (speedIndexSlot === empty) {
                // Starts at index 1, so playback begins at 1.0 in the speeds list.
                speedIndexSlot = mutableIntStateOf(1)
                composer.updateRememberedValue(speedIndexSlot)
            }
            val speedIndex = speedIndexSlot as MutableIntState
            // speedIndex must stay between 0 and 6, or the list lookup throws. For example, index
            // 3 gives a speed of 4.0.
            val speed = (speeds[speedIndex.intValue] as Number).toFloat()

            var pointIndexSlot = composer.rememberedValue()
            if (pointIndexSlot === empty) {
                pointIndexSlot = mutableIntStateOf(0)
                composer.updateRememberedValue(pointIndexSlot)
            }
            val pointIndex = pointIndexSlot as MutableIntState

            val pointsChanged = composer.changed(latLngs)
            var countSlot = composer.rememberedValue()
            // Recomputed when composer.changed reports a different point list.
            if (pointsChanged || countSlot === empty) {
                countSlot = latLngs.size
                composer.updateRememberedValue(countSlot)
            }
            val pointCount = (countSlot as Number).toInt()
            // Needs a non-empty point list and a pointIndex below its size, or the lookup throws.
            // The marker is moved to the current point on every recomposition.
            val markerState: MarkerState = composed(composer) { rememberUpdatedMarkerState(latLngs[pointIndex.intValue]) }

            // Advances the marker along the track while playing
            val playbackKeys = arrayOf<Any?>(isPlaying.value, pointIndex.intValue, speed, followCamera.value)
            // The shared MutableStates are remembered once, so they are not keys here; only the
            // speed and the captured instances rebuild the stepper.
            val playbackChanged = composer.changedInstance(routeState) or composer.changed(speed) or
                composer.changedInstance(cameraState) or composer.changedInstance(markerState)
            var playbackEffect = composer.rememberedValue()
            if (playbackChanged || playbackEffect === empty) {
                playbackEffect = PlaybackStepper(
                    routeState,
                    speed,
                    cameraState,
                    markerState,
                    isPlaying,
                    followCamera,
                    pointIndex,
                )
                composer.updateRememberedValue(playbackEffect)
            }
            // pointIndex is one of the keys, so every change to it cancels the current effect and
            // runs step again for the new index. A change to playing, speed or follow camera does
            // the same.
            composed(composer) { LaunchedEffect(*playbackKeys) { (playbackEffect as PlaybackStepper).step() } }

            val mapModifier: Modifier = boxScope.fillMaxSize()
            val loadedChanged = composer.changedInstance(coroutineScope) or composer.changedInstance(routeState) or
                composer.changedInstance(cameraState) or composer.changedInstance(context)
            var onMapLoaded = composer.rememberedValue()
            if (loadedChanged || onMapLoaded === empty) {
                // Receives showTraffic as its loaded flag, which ties the map-load callback to
                // both the overlay visibility and the fit effect.
                onMapLoaded = MapActions(coroutineScope, showTraffic, routeState, mapReady, cameraState, context)
                composer.updateRememberedValue(onMapLoaded)
            }
            // Receives the same state objects that the stepper uses, so changes made in the
            // overlay (play, speed, point, follow) reach the playback effect through its keys.
            val overlay = JourneyDetailContent(
                isPortrait,
                panelHeightValue,
                routeState,
                journey,
                pointIndex,
                speedUnitState,
                distanceUnitState,
                altitudeUnitState,
                coroutineScope,
                cameraState,
                context,
                settings,
                mapReady,
                mapTypeState,
                speeds,
                isPlaying,
                speedIndex,
                markerState,
                followCamera,
            )
            // Built fresh on each composition that runs this body, with the current pointCount and
            // the shared pointIndex and markerState.
            val route = JourneySummaryLambda(routeState, context, bottomPadding, journey, markerState, pointCount, pointIndex)
            composed(composer) {
                // Box(Modifier.fillMaxSize()): the map under the overlay, which shows once the map has loaded.
                Box(Modifier.fillMaxSize()) {
                    // The system-bar padding keeps the map's own controls clear of the status and
                    // navigation bars.
                    GoogleMap(
                        modifier = mapModifier,
                        cameraPositionState = cameraState,
                        properties = properties,
                        uiSettings = uiSettings,
                        onMapLoaded = onMapLoaded as () -> Unit,
                        contentPadding = WindowInsets.systemBars.asPaddingValues(),
                    ) {
                        // The route with its A and B markers and the position marker (MapContent).
                        (route as (Composer, Int) -> Unit)(currentComposer, 0)
                    }
                    // Stays hidden until showTraffic becomes true, which happens once MapActions
                    // runs on map load; it then fades in over the map.
                    AnimatedVisibility(showTraffic.value, enter = fadeIn(), exit = fadeOut()) {
                        with(overlay) { Content() }
                    }
                }
            }
        } else {
            // Reached only when nothing changed and skipping is allowed, so the previous output
            // stays in place without re-running the slot reads.
            composer.skipToGroupEnd()
        }
    }
}
