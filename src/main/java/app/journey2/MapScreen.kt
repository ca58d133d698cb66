package app.journey2

import android.content.Context
import androidx.compose.foundation.layout.FillElement
import androidx.lifecycle.p0_2
import app.ui3.p_2
import app.state.b2_2
import app.state.e1_2
import app.state.l1_2
import app.state.r1_2
import app.state.v_2
import app.scheduling.b0_2
import compose.r0_2
import luo.gpstracker.R
import luo.gpstracker.db.entity.JourneySummary
import n1.s_2
import app.activity.MapType
import app.activity.ThemeMode
import t.h0_2
import te.b1_2
import te.l0_2
import te.q0_2
import app.historydetail.TrackInfoData
import app.flow.SettingsViewModel

/**
 * Content of the journey map's BoxWithConstraints: the Google map with the track and an
 * overlay with the playback controls.
 */
class MapScreen(
    @JvmField val routeState: TrackInfoData,
    @JvmField val cameraState: te.g_2,
    @JvmField val context: Context,
    @JvmField val settings: SettingsViewModel,
    @JvmField val showTraffic: l1_2<Boolean>,
    @JvmField val mapReady: l1_2<Boolean>,
    @JvmField val boxScope: s_2,
    @JvmField val coroutineScope: b0_2,
    @JvmField val bottomPadding: Float,
    @JvmField val journey: JourneySummary,
) : (androidx.compose.foundation.layout.c_2, v_2, Int) -> Unit {

    /**
     * The parameter named BoxWithConstraints supplies the available width and height, and every
     * size-based value below is keyed on them.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        BoxWithConstraints: androidx.compose.foundation.layout.c_2,
        composer: v_2,
        changed: Int,
    ) {
        var dirty = changed
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.g(BoxWithConstraints)) 4 else 2)
        }
        if (composer.W(dirty and 1, (dirty and 0x13) != 18)) {
            val maxWidth = BoxWithConstraints.c()
            val maxHeight = BoxWithConstraints.b()
            val sizeChanged = composer.d(maxWidth) or composer.d(maxHeight)
            var portraitSlot = luo.gpstracker.R()
            val empty: e1_2 = b1.o_2.a
            // Portrait is recomputed only when width or height changed or the slot is still empty.
            // It means strictly narrower than tall, so a square box counts as landscape.
            if (sizeChanged || portraitSlot === empty) {
                portraitSlot = java.lang.Float.compare(BoxWithConstraints.c(), BoxWithConstraints.b()) < 0
                composer.q0(portraitSlot)
            }
            val isPortrait = portraitSlot as Boolean

            // Panel height: 23% of the width, at most 100
            val widthChanged = composer.d(BoxWithConstraints.c())
            val panelSlot = luo.gpstracker.R()
            // The value is rebuilt only when the width changes. For a width of 300 it is 69; for
            // 500 it is 115, capped to 100.
            val panelHeight = (
                if (widthChanged || panelSlot === empty) {
                    s0.e_2.k(Math.min(100f, BoxWithConstraints.c() * 0.23f), composer)
                } else {
                    panelSlot
                }
                ) as j3.f_2
            val panelHeightValue = panelHeight.a

            val latLngs = routeState.latLngs
            // The fit effect re-runs whenever the box size, the track points or showTraffic.value
            // changes.
            val fitKeys = arrayOf<Any?>(
                j3.f_2(BoxWithConstraints.c()),
                j3.f_2(BoxWithConstraints.b()),
                latLngs,
                showTraffic.value,
            )
            // A new effect is built only when routeState, cameraState or context changes;
            // otherwise the stored one is reused.
            val fitChanged = composer.i(routeState) or composer.i(cameraState) or composer.i(context)
            var fitEffect = luo.gpstracker.R()
            if (fitChanged || fitEffect === empty) {
                fitEffect = p0_2(routeState, showTraffic, mapReady, cameraState, context, null, 3)
                composer.q0(fitEffect)
            }
            b1.c_2.h(fitKeys, fitEffect as suspend b0_2.() -> Unit, composer)

            val uiSettings = q0_2(82, true, true, true)
            val mapTypeState = pn.b_2.t(settings.mapType, composer)
            val themeModeState = pn.b_2.t(settings.themeMode, composer)
            val speedUnitState = pn.b_2.t(settings.speedUnit, composer)
            val distanceUnitState = pn.b_2.t(settings.distanceUnit, composer)
            val altitudeUnitState = pn.b_2.t(settings.altitudeUnit, composer)
            val isSystemDark = tl.a_2.g(composer)

            // Keyed on the ordinal, so only a change to the theme mode itself recomputes isNight.
            val themeChanged = composer.e((themeModeState.value as ThemeMode).ordinal)
            var nightSlot = luo.gpstracker.R()
            if (themeChanged || nightSlot === empty) {
                nightSlot = ThemeMode.isNightMode(themeModeState.value as ThemeMode, isSystemDark)
                composer.q0(nightSlot)
            }
            val isNight = nightSlot as Boolean

            // The style is loaded again only when isNight flips, not on every recomposition.
            val nightChanged = composer.h(isNight)
            var styleSlot = luo.gpstracker.R()
            if (nightChanged || styleSlot === empty) {
                styleSlot = if (isNight) {
                    sb.h.b(context, R.raw.map_style_night)
                } else {
                    sb.h.b(context, R.raw.map_style_standard)
                }
                composer.q0(styleSlot)
            }
            val mapStyle = styleSlot as sb.h

            val mapType = mapTypeState.value as MapType
            // mapStyle changes only together with isNight, so keying on isNight and the map type
            // keeps properties in step with the style.
            val propertiesChanged = composer.h(isNight) or composer.e(mapType.ordinal)
            var propertiesSlot = luo.gpstracker.R()
            if (propertiesChanged || propertiesSlot === empty) {
                val googleMapType = MapType.toGoogleMapType(mapTypeState.value as MapType)
                propertiesSlot = l0_2(false, false, mapStyle, googleMapType, 411)
                composer.q0(propertiesSlot)
            }
            val properties = propertiesSlot as l0_2

            // This holder and the ones below are built only when their slot is empty. Unlike the
            // keyed values above, no input change rebuilds them.
            var playingSlot = luo.gpstracker.R()
            if (playingSlot === empty) {
                playingSlot = b1.c_2.v(false)
                composer.q0(playingSlot)
            }
            val isPlaying = playingSlot as l1_2<Boolean>

            var followSlot = luo.gpstracker.R()
            if (followSlot === empty) {
                followSlot = b1.c_2.v(false)
                composer.q0(followSlot)
            }
            val followCamera = followSlot as l1_2<Boolean>

            var speedsSlot = luo.gpstracker.R()
            if (speedsSlot === empty) {
                // Playback multipliers indexed by speedIndex; any index outside 0..6 would throw.
                speedsSlot = listOf(0.5f, 1.0f, 2.0f, 4.0f, 8.0f, 16.0f, 32.0f)
                composer.q0(speedsSlot)
            }
            val speeds = speedsSlot as List<Float>

            var speedIndexSlot = luo.gpstracker.R()
            if (speedIndexSlot === empty) {
                // Starts at index 1, which is 1.0.
                speedIndexSlot = r1_2(1)
                composer.q0(speedIndexSlot)
            }
            val speedIndex = speedIndexSlot as r1_2
            val speed = (speeds[speedIndex.h()] as Number).toFloat()

            var pointIndexSlot = luo.gpstracker.R()
            if (pointIndexSlot === empty) {
                // Playback starts at the first track point.
                pointIndexSlot = r1_2(0)
                composer.q0(pointIndexSlot)
            }
            val pointIndex = pointIndexSlot as r1_2

            val pointsChanged = composer.g(latLngs)
            var countSlot = luo.gpstracker.R()
            // The count is cached and refreshed only when latLngs changes.
            if (pointsChanged || countSlot === empty) {
                countSlot = latLngs.size
                composer.q0(countSlot)
            }
            val pointCount = (countSlot as Number).toInt()
            // latLngs must hold at least one point, since index 0 is read on the first
            // composition.
            val markerState: b1_2 = te.i_2.i(latLngs[pointIndex.h()], composer, 0)

            // Advances the marker along the track while playing
            val playbackKeys = arrayOf<Any?>(isPlaying.value, pointIndex.h(), speed, followCamera.value)
            // Swapping routeState, cameraState or markerState, or changing speed, rebuilds the
            // effect so it captures the new values.
            val playbackChanged = composer.i(routeState) or composer.d(speed) or
                composer.i(cameraState) or composer.i(markerState)
            var playbackEffect = luo.gpstracker.R()
            if (playbackChanged || playbackEffect === empty) {
                playbackEffect = PlaybackEffect(
                    routeState,
                    speed,
                    cameraState,
                    markerState,
                    isPlaying,
                    followCamera,
                    pointIndex,
                    null,
                )
                composer.q0(playbackEffect)
            }
            // Keys include the current point index, so the effect restarts after each advance and
            // whenever play, speed or follow changes.
            b1.c_2.h(playbackKeys, playbackEffect as suspend b0_2.() -> Unit, composer)

            // Box(Modifier.fillMaxSize())
            val fillMaxSize: FillElement = androidx.compose.foundation.layout.d_2.c
            val measurePolicy: r0_2 = p_2.d(n1.c_2.a, false)
            val compositeKeyHash = composer.T.hashCode()
            val localMap: b2_2 = composer.m()
            val materialized: s_2 = n1.a_2.c(composer, fillMaxSize)
            val nodeFactory: m2.i_2 = m2.j.b
            composer.j0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.t0()
            }
            b1.c_2.A(composer, measurePolicy, m2.j.g)
            b1.c_2.A(composer, localMap, m2.j.f)
            val setCompositeKeyHash: m2.h = m2.j.j
            // The hash is written for a newly created node, or when the stored value differs from
            // the current hash.
            if (composer.S || luo.gpstracker.R() != compositeKeyHash) {
                s0.e_2.u(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            b1.c_2.A(composer, materialized, m2.j.d)

            val mapModifier: s_2 = boxScope.h(fillMaxSize)
            val contentPadding: b0.l0_2 = b0.d_2.e(b0.c_2.e(composer).g, composer)
            // The callback is rebuilt when any captured scope, track, camera or context changes.
            val loadedChanged = composer.i(coroutineScope) or composer.i(routeState) or
                composer.i(cameraState) or composer.i(context)
            var onMapLoaded = luo.gpstracker.R()
            if (loadedChanged || onMapLoaded === empty) {
                onMapLoaded = MapActions(coroutineScope, showTraffic, routeState, mapReady, cameraState, context)
                composer.q0(onMapLoaded)
            }
            te.i_2.a(
                mapModifier,
                cameraState,
                null,
                properties,
                uiSettings,
                null,
                null,
                onMapLoaded as () -> Unit,
                contentPadding,
                j1.i_2.d(
                    -46444094,
                    MapContent(routeState, context, bottomPadding, journey, markerState, pointCount, pointIndex),
                    composer,
                ),
                composer,
                0,
                12582912,
                96090,
            )
            // showTraffic.value is passed as the first argument here and is also a fit-effect key.
            androidx.compose.animation.b_2.c(
                showTraffic.value,
                null,
                h0_2.a(null, 3),
                h0_2.b(null, 3),
                null,
                j1.i_2.d(
                    -1965488128,
                    MapOverlay(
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
                    ),
                    composer,
                ),
                composer,
                200064,
                18,
            )
            composer.r(true)
        } else {
            composer.Z()
        }
    }
}
