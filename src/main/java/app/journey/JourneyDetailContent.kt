/*
 * Builds the journey detail screen inside a box whose constraints choose between portrait and
 * landscape layout. invoke reads the width and height, keeps the orientation and a card size in
 * the composer's remembered slots, and starts a route effect keyed on size and points. It then
 * hosts the map view and composes overlay on top of it. overlay draws the stats panel, the map
 * controls, the button row and the chart from the same shared state. selectedTab indexes every
 * stats series. pendingAction, sortOrder, listState and callbackState are handed to the button and
 * chart actions.
 */
@file:OptIn(InternalComposeApi::class)

package app.journey

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FitScreen
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.n0_2
import app.activity.ActivityDetector
import app.activity.AltitudeUnit
import app.activity.MapType
import app.activity.SpeedUnit
import app.chart.ChartOrientation
import app.chart.GradientSlider
import app.flow.SettingsViewModel
import app.journey2.DistanceStat
import app.map.FloatingButton
import app.map.MapTypeButton
import app.support.TrackerComposables
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import luo.gpstracker.db.entity.JourneySummary
import app.historydetail.TrackInfoData

/** Calls a composable from this compiled-form code through a composable lambda (see the GUIDE). */
@Suppress("UNCHECKED_CAST")
private fun <T> composed(composer: Composer, block: @Composable () -> T): T = (block as (Composer, Int) -> T).invoke(composer, 0)

/**
 * Content of the journey detail screen inside BoxWithConstraints: the map, the stats panel,
 * the map controls and the chart, which is stacked vertically in portrait and laid out in a row otherwise.
 */
@Suppress("UNCHECKED_CAST")
class JourneyDetailContent(
    @JvmField val routePoints: State<List<LatLng>>,
    @JvmField val map: AMap,
    @JvmField val context: Context,
    @JvmField val mapView: MapView,
    @JvmField val modifier: Modifier,
    @JvmField val mapReady: MutableState<Any?>,
    @JvmField val statsHolder: TrackInfoData,
    @JvmField val summary: JourneySummary,
    @JvmField val selectedTab: MutableIntState,
    titleState: State<SpeedUnit>,
    detailState: State<ActivityDetector>,
    statsState: State<AltitudeUnit>,
    @JvmField val scope: CoroutineScope,
    @JvmField val settingsViewModel: SettingsViewModel,
    @JvmField val uiState: State<MapType>,
    @JvmField val items: List<*>,
    @JvmField val pendingAction: MutableState<Boolean>,
    @JvmField val sortOrder: MutableIntState,
    @JvmField val pageIndex: Int,
    @JvmField val listState: MutableState<Boolean>,
    @JvmField val callbackState: MutableState<Marker?>,
) : (BoxWithConstraintsScope, Composer, Int) -> Unit {

    // Read in overlay as the title label for the stats row.
    @JvmField
    val titleState: State<SpeedUnit> = titleState

    // Its labelRes gives the primary unit label. Its value is also passed to DistanceStat.
    @JvmField
    val detailState: State<ActivityDetector> = detailState

    // Its labelRes gives the label shown next to the altitude value.
    @JvmField
    val statsState: State<AltitudeUnit> = statsState

    // p3 carries the caller's change flags. The code below reads and remembers slots in a fixed
    // order, which must not change.
    override fun invoke(p1: BoxWithConstraintsScope, p2: Composer, p3: Int) {
        val stats = statsHolder
        val primarySeries = stats.speeds
        val boxScope = p1
        val composer = p2
        var changed = p3
        // When bits 1 and 2 are both clear, the caller has not said whether the scope changed.
        // composer.changed decides, setting 4 for changed and 2 for same.
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.changed(boxScope)) 4 else 2)
        }
        // Composition runs only when composer.shouldExecute allows it for these flags. Otherwise the else
        // branch skips to the group's end.
        if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
            val maxWidth = boxScope.maxWidth.value
            val maxHeight = boxScope.maxHeight.value
            // The non-short-circuit or makes both changed calls run on every pass, so each keeps
            // its own slot in step.
            val sizeChanged = composer.changed(maxWidth) or composer.changed(maxHeight)
            var portraitSlot = composer.rememberedValue()
            val empty = Composer.Empty
            // The orientation is recomputed on the first pass, when the slot is Composer.Empty, or
            // after any size change.
            if (sizeChanged || portraitSlot === empty) {
                // portrait while the box is narrower than it is tall
                portraitSlot = boxScope.maxWidth.compareTo(boxScope.maxHeight) < 0
                composer.updateRememberedValue(portraitSlot)
            }
            val isPortrait = portraitSlot as Boolean
            // Width is compared again in its own slot, because only width drives the card size.
            val widthChanged = composer.changed(maxWidth)
            val sizeSlot = composer.rememberedValue()
            // The card size is 23% of the width, capped at 100. A width of 360 gives 82.8, and a
            // width of 600 gives 138, which is capped to 100.
            val cardSize = ((if (widthChanged || sizeSlot === empty) Dp(Math.min(100f, maxWidth * 0.23f)).also { composer.updateRememberedValue(it) } else sizeSlot) as Dp).value
            val widthKey = boxScope.maxWidth
            val heightKey = boxScope.maxHeight
            val points = routePoints
            val pointList = points.value as List<*>
            // The route effect is rebuilt when the points state, the map or the context instance
            // changes.
            val routeChanged = composer.changed(points) or composer.changedInstance(map) or composer.changedInstance(context)
            var routeEffect = composer.rememberedValue()
            if (routeChanged || routeEffect === empty) {
                // A new effect object is built from mapReady, points, map and context, so the
                // launched effect captures the current ones.
                routeEffect = n0_2(mapReady, points, map, context, null, 1)
                composer.updateRememberedValue(routeEffect)
            }
            // The effect restarts, cancelling the previous run, whenever the width, height, point
            // list or effect object changes.
            composed(composer) { androidx.compose.runtime.LaunchedEffect(widthKey, heightKey, pointList, routeEffect as suspend CoroutineScope.() -> Unit) }
            val view = mapView
            val viewChanged = composer.changedInstance(view)
            var factory = composer.rememberedValue()
            if (viewChanged || factory === empty) {
                // The factory is remembered per mapView instance, so AndroidView gets the same
                // factory while the view is unchanged.
                factory = MapViewSupplier(view, 0)
                composer.updateRememberedValue(factory)
            }
            composed(composer) { AndroidView(factory as (Context) -> MapView, modifier.fillMaxSize()) }
            composed(composer) {
                // The overlay modifier adds 32 to its top padding in portrait and 0 otherwise.
                val overlayModifier = Modifier.fillMaxSize()
                    .windowInsetsPadding(WindowInsets.safeDrawing)
                    .padding(WindowInsets.systemBars.asPaddingValues())
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 24.dp)
                    .padding(top = if (isPortrait) 32.dp else 0.dp)
                // overlay runs inside this Box's scope so its children can align against the
                // padded overlay area.
                Box(overlayModifier) { overlay(this, isPortrait, cardSize, primarySeries, points) }
            }
        } else {
            // When execution is not allowed, every slot read above is skipped as well.
            composer.skipToGroupEnd()
        }
    }

    // The boxes, column and rows over the map, each composed in source form inside the overlay box.
    @Composable
    private fun overlay(boxScopeInstance: androidx.compose.foundation.layout.BoxScope, isPortrait: Boolean, cardSize: Float, primarySeries: List<Float>, points: State<List<LatLng>>) {
        // The stats panel is pinned to the top-left corner of the overlay.
        val boxAlignment = Alignment.TopStart
        val stats = statsHolder

        // stats panel
        Box(boxScopeInstance.run { Modifier.align(boxAlignment) }) {
            // Every series is indexed by selectedTab.intValue, so each one must hold an element at
            // that index.
            val primaryValue = primarySeries[selectedTab.intValue]
            // Every value in the stats row comes from the same selectedTab index. Changing the tab
            // updates the duration, distance, speed and altitude together.
            val title = titleState.value.label
            val longValue = stats.duration[selectedTab.intValue]
            val secondaryValue = stats.distances[selectedTab.intValue]
            val primaryUnitState = detailState
            // The unit label is resolved from detailState on each composition, so a unit change
            // relabels the row.
            val primaryUnitLabel = stringResource(primaryUnitState.value.labelRes)
            TrackerComposables.StatsRow(
                Modifier, cardSize.dp, primaryValue, title, longValue, secondaryValue, primaryUnitLabel,
                summary.activityType.iconRes, stats.altitudes[selectedTab.intValue],
                stringResource(statsState.value.labelRes), 0, false,
            )
        }

        // map controls column
        Column(boxScopeInstance.run { Modifier.align(Alignment.BottomEnd) }, Arrangement.Top, Alignment.Start) {
            val coroutineScope = scope
            // The first action is rebuilt only when the scope, map or context change; it fits the
            // camera to the track's bounds again, as the route effect did.
            val firstAction = remember(coroutineScope, map, context) {
                { coroutineScope.launch { fitBounds(mapReady.value as LatLngBounds?, map, context, true, 32.0f) }; Unit }
            }
            // A tap launches in scope. mapReady.value is cast to LatLngBounds?, so it must hold
            // bounds or null, or the cast throws inside the launched coroutine.
            FloatingButton(firstAction) { Icon(Icons.Filled.FitScreen, "Fit Screen") }
            val spacing = 8f
            Spacer(Modifier.height(spacing.dp))
            val controls = uiState.value
            val viewModel = settingsViewModel
            // The callback is rebuilt only when the view model changes. It forwards the chosen
            // MapType to setMapType, while MapTypeButton shows the current uiState value.
            val toggleCallback = remember(viewModel) { { type: MapType -> viewModel.setMapType(type) } }
            MapTypeButton(Modifier, toggleCallback, controls)
        }

        // button row
        val spacing = 8f
        Row(boxScopeInstance.run { Modifier.align(Alignment.BottomCenter) }, Arrangement.Start, Alignment.Top) {
            val pending = pendingAction
            // The action is rebuilt only when stats changes. It receives pendingAction and
            // selectedTab, and PlaybackIcon draws the button from the same pending state.
            val stepAction = remember(stats) { ToggleCycleAction(stats, pending, selectedTab, 0) }
            FloatingButton(stepAction as () -> Unit) { PlaybackIcon(pending) }
            Spacer(Modifier.width(spacing.dp))
            val entries = items
            val order = sortOrder
            // The action is keyed on the entries list alone. The button label below reads the same
            // entries and sortOrder.
            val listAction = remember(entries) { CycleIndexAction(entries, order, 0) }
            // The label lambda is invoked directly with the current composer and change flags of
            // 0.
            FloatingButton(listAction as () -> Unit) { (ZoomLabelComposable(entries, order, 0) as (Composer, Int) -> Unit)(androidx.compose.runtime.currentComposer, 0) }
        }

        // In portrait the chart is a column pinned bottom-left, 80 dp wide and 35% of the
        // overlay's height, with 20 dp of bottom padding.
        if (isPortrait) {
            val chartSpacing = Arrangement.spacedBy(2.dp)
            val centerHorizontally = Alignment.CenterHorizontally
            val chartBoxModifier = boxScopeInstance.run {
                Modifier.fillMaxHeight(0.35f).width(80.dp).padding(bottom = 20.dp).align(Alignment.BottomStart)
            }
            Column(chartBoxModifier, chartSpacing, centerHorizontally) {
                DistanceStat(summary.recordTime, summary.distance, detailState.value)
                val selected = selectedTab.intValue
                // The last argument is 0 here and 1 in the landscape row. Every other argument is
                // shared, and the same five keys rebuild it.
                val onSelect = remember(map, points, stats, pageIndex, context) { SelectMarkerAction(map, stats, pageIndex, context, listState, selectedTab, points, callbackState, 0) }
                // With no keys, the first reset lambda is kept for as long as this call stays in
                // composition. It clears listState.
                val onReset = remember { { listState.value = false } }
                GradientSlider(
                    Modifier, primarySeries, selected, onSelect as (Int) -> Unit, onReset,
                    ChartOrientation.Vertical, 4.dp, spacing.dp,
                )
            }
        } else {
            // In landscape the chart is a 40 dp tall row at 35% of the width, padded 40 dp from
            // the start and pinned bottom-left.
            val heightFraction = Modifier.fillMaxWidth(0.35f)
            val margin = 40f
            val chartBoxModifier = boxScopeInstance.run {
                heightFraction.height(margin.dp).padding(start = margin.dp).align(Alignment.BottomStart)
            }
            val centerVertically = Alignment.CenterVertically
            val gap = 4f
            Row(chartBoxModifier, Arrangement.spacedBy(gap.dp), centerVertically) {
                // A weight of 1 with fill gives the slider all the row width left after
                // DistanceStat.
                val element = Modifier.weight(1.0f, true)
                val selected = selectedTab.intValue
                val onSelect = remember(map, points, stats, pageIndex, context) { SelectMarkerAction(map, stats, pageIndex, context, listState, selectedTab, points, callbackState, 1) }
                val onReset = remember { { listState.value = false } }
                GradientSlider(
                    element, primarySeries, selected, onSelect as (Int) -> Unit, onReset,
                    ChartOrientation.Horizontal, gap.dp, spacing.dp,
                )
                // DistanceStat follows the slider in landscape but precedes it in portrait.
                DistanceStat(summary.recordTime, summary.distance, detailState.value)
            }
        }
    }
}
