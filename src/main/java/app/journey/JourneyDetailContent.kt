package app.journey

import android.content.Context
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.lifecycle.n0_2
import app.ui3.b1_2
import app.ui3.d1_2
import app.ui3.o1_2
import app.ui3.w_2
import app.ui3.x_2
import app.state.b2_2
import app.state.e1_2
import app.state.j3_2
import app.state.l1_2
import app.state.r1_2
import app.state.v_2
import app.flow.SettingsViewModel
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import java.util.WeakHashMap
import compose.r0_2
import kotlinx.coroutines.CoroutineScope
import luo.gpstracker.db.entity.JourneySummary
import app.historydetail.TrackInfoData

/**
 * Content of the journey detail screen inside BoxWithConstraints: the map, the stats panel,
 * the map controls and the chart, which is stacked vertically in portrait and laid out in a row otherwise.
 */
@Suppress("UNCHECKED_CAST")
class JourneyDetailContent(
    @JvmField val routePoints: l1_2,
    @JvmField val map: AMap,
    @JvmField val context: Context,
    @JvmField val mapView: MapView,
    @JvmField val modifier: n1.s_2,
    @JvmField val mapReady: l1_2,
    @JvmField val statsHolder: TrackInfoData,
    @JvmField val summary: JourneySummary,
    @JvmField val selectedTab: r1_2,
    titleState: l1_2,
    detailState: l1_2,
    statsState: l1_2,
    @JvmField val scope: CoroutineScope,
    @JvmField val repository: SettingsViewModel,
    @JvmField val uiState: l1_2,
    @JvmField val items: List<*>,
    @JvmField val pendingAction: l1_2,
    @JvmField val sortOrder: r1_2,
    @JvmField val pageIndex: Int,
    @JvmField val listState: l1_2,
    @JvmField val callbackState: l1_2,
) : uh.f_2 {

    @JvmField
    val titleState: j3_2 = titleState

    @JvmField
    val detailState: j3_2 = detailState

    @JvmField
    val statsState: j3_2 = statsState

    override fun b(p1: Any?, p2: Any?, p3: Any?): Any? {
        val stats = statsHolder
        val primarySeries = stats.primarySeries
        val boxScope = p1 as BoxWithConstraintsScope
        val composer = p2 as v_2
        var changed = p3 as Int
        val panelAlignment: n1.j = n1.c_2.g
        // When bits 0b110 are clear, the caller gave no changed state for the box scope. It is
        // then checked here, recording 4 if changed and 2 if not.
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.g(boxScope)) 4 else 2)
        }
        // Composition runs only when composer.W allows it for these flags. Otherwise the else
        // branch calls composer.Z.
        if (composer.W(changed and 1, (changed and 0x13) != 18)) {
            val maxWidth = boxScope.c()
            val maxHeight = boxScope.b()
            val sizeChanged = composer.d(maxWidth) or composer.d(maxHeight)
            var portraitSlot = composer.R()
            val empty: e1_2 = b1.o_2.a
            // Orientation is cached in a slot and recomputed only when the width or height
            // changes, or on first composition. A 360 by 640 box is portrait; 800 by 400 is not. A
            // square box counts as landscape.
            if (sizeChanged || portraitSlot === empty) {
                // portrait while the box is narrower than it is tall
                portraitSlot = boxScope.c().compareTo(boxScope.b()) < 0
                composer.q0(portraitSlot)
            }
            val isPortrait = portraitSlot as Boolean
            val widthChanged = composer.d(boxScope.c())
            val sizeSlot = composer.R()
            // Card size is min(100, 23% of width), recomputed only when the width changes. A width
            // of 300 gives 69, while 500 gives 115, which is capped to 100.
            val cardSize = ((if (widthChanged || sizeSlot === empty) s0.e_2.k(Math.min(100f, boxScope.c() * 0.23f), composer) else sizeSlot) as j3.f_2).a
            val widthKey = j3.f_2(boxScope.c())
            val heightKey = j3.f_2(boxScope.b())
            val points = routePoints
            val pointList = points.value as List<*>
            val routeChanged = composer.g(points) or composer.i(map) or composer.i(context)
            var routeEffect = composer.R()
            // The route effect is rebuilt only when the points, map or context change. It is
            // passed along with width and height keys.
            if (routeChanged || routeEffect === empty) {
                routeEffect = n0_2(mapReady, points, map, context, null, 1)
                composer.q0(routeEffect)
            }
            b1.c_2.f(widthKey, heightKey, pointList, routeEffect as Function2<CoroutineScope, kotlin.coroutines.Continuation<Unit>, Any?>, composer)
            val view = mapView
            val viewChanged = composer.i(view)
            var factory = composer.R()
            // The factory is remembered per MapView instance, so the same view is kept across
            // recompositions until the view object changes.
            if (viewChanged || factory === empty) {
                factory = MapViewFactory(view, 0)
                composer.q0(factory)
            }
            val fillMaxSize: FillElement = androidx.compose.foundation.layout.d_2.c
            androidx.compose.ui.viewinterop.a_2.a(factory as Function1<Context, MapView>, modifier.h(fillMaxSize), null, composer, 0, 4)
            val insetsCache: WeakHashMap<*, *> = o1_2.v
            // The overlay modifier adds 32 to its second padding slot in portrait and 0 otherwise.
            val overlayModifier: n1.s_2 = androidx.compose.foundation.layout.a_2.q(
                androidx.compose.foundation.layout.a_2.q(
                    androidx.compose.foundation.layout.a_2.o(
                        androidx.compose.foundation.layout.a_2.l(
                            b0.d_2.m(fillMaxSize, b0.c_2.e(composer).k),
                            b0.d_2.e(b0.c_2.e(composer).g, composer),
                        ),
                        16f, 0.0f, 2,
                    ),
                    0.0f, 0.0f, 0.0f, 24f, 7,
                ),
                0.0f, if (isPortrait) 32f else 0f, 0.0f, 0.0f, 13,
            )
            val boxAlignment: n1.j = n1.c_2.a
            val outerPolicy: r0_2 = b0.p_2.d(boxAlignment, false)
            val outerHash = composer.T.hashCode()
            val outerLocals: b2_2 = composer.m()
            val outerModifier: n1.s_2 = n1.a_2.c(composer, overlayModifier)
            val nodeFactory: m2.i_2 = m2.j.b
            // Every composer.j0 opened in this method is closed by a later composer.r(true). The
            // outer box closes at the end, and each child box, column or row closes before the
            // next one opens. The pairs must stay balanced, or later slots will be misread.
            composer.j0()
            // When inserting, a new node is created. Otherwise the existing node is reused and
            // only its properties are updated.
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.t0()
            }
            val setMeasurePolicy: m2.h = m2.j.g
            b1.c_2.A(composer, outerPolicy, setMeasurePolicy)
            val setLocals: m2.h = m2.j.f
            b1.c_2.A(composer, outerLocals, setLocals)
            val setHash: m2.h = m2.j.j
            // The composite hash is written only on insert or when the stored value differs.
            if (composer.S || composer.R() != outerHash) {
                s0.e_2.u(outerHash, composer, outerHash, setHash)
            }
            val setModifier: m2.h = m2.j.d
            b1.c_2.A(composer, outerModifier, setModifier)
            val boxScopeInstance = androidx.compose.foundation.layout.b_2.a
            val modifierCompanion = n1.p_2.a

            // stats panel
            val statsBoxModifier: n1.s_2 = boxScopeInstance.a(modifierCompanion, boxAlignment)
            val statsPolicy: r0_2 = b0.p_2.d(boxAlignment, false)
            val statsHash = composer.T.hashCode()
            val statsLocals: b2_2 = composer.m()
            val statsModifier: n1.s_2 = n1.a_2.c(composer, statsBoxModifier)
            composer.j0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.t0()
            }
            b1.c_2.A(composer, statsPolicy, setMeasurePolicy)
            b1.c_2.A(composer, statsLocals, setLocals)
            if (composer.S || composer.R() != statsHash) {
                s0.e_2.u(statsHash, composer, statsHash, setHash)
            }
            b1.c_2.A(composer, statsModifier, setModifier)
            val tab = selectedTab
            // Every series is indexed by tab.h(), so each one must hold an element at that index.
            val primaryValue = (primarySeries[tab.h()] as Number).toFloat()
            val title = (titleState.value as app.activity.TitleText).text
            val longValue = (stats.longSeries[tab.h()] as Number).toLong()
            val secondaryValue = (stats.secondarySeries[tab.h()] as Number).toFloat()
            val primaryUnitState = detailState
            val primaryUnitLabel = app.util.TextResources.stringFor((primaryUnitState.value as app.activity.PrimaryUnit).label, composer)
            val journey = summary
            app.support.StatsCard.render(
                null, cardSize, primaryValue, title, longValue, secondaryValue, primaryUnitLabel,
                journey.activityType.iconRes, (stats.tertiarySeries[tab.h()] as Number).toFloat(),
                app.util.TextResources.stringFor((statsState.value as app.activity.SecondaryUnit).label, composer), 0, false, false,
                composer, 0, 54, 4097,
            )
            composer.r(true)

            // map controls column
            val controlsBoxModifier: n1.s_2 = boxScopeInstance.a(modifierCompanion, n1.c_2.i)
            val columnPolicy: x_2 = w_2.a(b0.j.c, n1.c_2.m, composer, 0)
            val columnHash = composer.T.hashCode()
            val columnLocals: b2_2 = composer.m()
            val columnModifier: n1.s_2 = n1.a_2.c(composer, controlsBoxModifier)
            composer.j0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.t0()
            }
            b1.c_2.A(composer, columnPolicy, setMeasurePolicy)
            b1.c_2.A(composer, columnLocals, setLocals)
            if (composer.S || composer.R() != columnHash) {
                s0.e_2.u(columnHash, composer, columnHash, setHash)
            }
            b1.c_2.A(composer, columnModifier, setModifier)
            val coroutineScope = scope
            val firstActionChanged = composer.i(coroutineScope) or composer.i(map) or composer.i(context)
            var firstAction = composer.R()
            // The first action is rebuilt only when the scope, map or context change.
            if (firstActionChanged || firstAction === empty) {
                firstAction = b1.p_2(coroutineScope, map, context, mapReady, 1)
                composer.q0(firstAction)
            }
            app.map.MapControls.button(firstAction as Function0<Unit>, null, 0.0f, null, 0L, 0L, DetailContents.firstButtonContent, composer, 1572864, 62)
            val spacing = 8f
            b0.d_2.b(composer, androidx.compose.foundation.layout.d_2.h(modifierCompanion, spacing))
            val controls = uiState.value as app.activity.ControlsState
            val viewModel = repository
            val viewModelChanged = composer.i(viewModel)
            var toggleCallback = composer.R()
            // The toggle callback is rebuilt only when the view model instance changes.
            if (viewModelChanged || toggleCallback === empty) {
                toggleCallback = app.permission.ViewModelCallback(viewModel, 1)
                composer.q0(toggleCallback)
            }
            app.map.MapControls.toggle(null, toggleCallback as Function1<Any?, Unit>, controls, composer, 0)
            composer.r(true)

            // button row
            val rowBoxModifier: n1.s_2 = boxScopeInstance.a(modifierCompanion, n1.c_2.h)
            val rowPolicy: d1_2 = b1_2.a(b0.j.a, n1.c_2.j, composer, 0)
            val rowHash = composer.T.hashCode()
            val rowLocals: b2_2 = composer.m()
            val rowModifier: n1.s_2 = n1.a_2.c(composer, rowBoxModifier)
            composer.j0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.t0()
            }
            b1.c_2.A(composer, rowPolicy, setMeasurePolicy)
            b1.c_2.A(composer, rowLocals, setLocals)
            if (composer.S || composer.R() != rowHash) {
                s0.e_2.u(rowHash, composer, rowHash, setHash)
            }
            b1.c_2.A(composer, rowModifier, setModifier)
            val statsChanged = composer.i(stats)
            var stepAction = composer.R()
            val pending = pendingAction
            // The step action is rebuilt only when stats changes. The pending state and tab are
            // those captured at creation.
            if (statsChanged || stepAction === empty) {
                stepAction = StatsIndexAction(stats, pending, tab, 0)
                composer.q0(stepAction)
            }
            app.map.MapControls.button(stepAction as Function0<Unit>, null, 0.0f, null, 0L, 0L, j1.i_2.d(959181703, PendingIconContent(pending, 0), composer), composer, 1572864, 62)
            b0.d_2.b(composer, androidx.compose.foundation.layout.d_2.q(modifierCompanion, spacing))
            val entries = items
            val entriesChanged = composer.i(entries)
            var listAction = composer.R()
            val order = sortOrder
            // The list action is rebuilt only when the items list changes, and it keeps the sort
            // order captured then.
            if (entriesChanged || listAction === empty) {
                listAction = ListIndexAction(entries, order, 0)
                composer.q0(listAction)
            }
            app.map.MapControls.button(listAction as Function0<Unit>, null, 0.0f, null, 0L, 0L, j1.i_2.d(-929340994, ListIndexContent(entries, order, 0), composer), composer, 1572864, 62)
            composer.r(true)

            val page = pageIndex
            val list = listState
            val callback = callbackState
            // In portrait, the labels render above a vertical chart in a column. In landscape, a
            // weighted chart comes first in a row and the labels follow.
            if (isPortrait) {
                // The two branches use different group keys, so switching orientation replaces the
                // group instead of reusing the other branch's slots. The r(false) at the end of
                // each branch closes this group.
                composer.f0(-1194602539)
                val chartSpacing: b0.h = b0.j.g(2f)
                val centerHorizontally: n1.h = n1.c_2.n
                val chartBoxModifier: n1.s_2 = boxScopeInstance.a(
                    androidx.compose.foundation.layout.a_2.q(
                        androidx.compose.foundation.layout.d_2.q(androidx.compose.foundation.layout.d_2.c(modifierCompanion, 0.35f), 80f),
                        0.0f, 0.0f, 0.0f, 20f, 7,
                    ),
                    panelAlignment,
                )
                val chartPolicy: x_2 = w_2.a(chartSpacing, centerHorizontally, composer, 54)
                val chartHash = composer.T.hashCode()
                val chartLocals: b2_2 = composer.m()
                val chartModifier: n1.s_2 = n1.a_2.c(composer, chartBoxModifier)
                composer.j0()
                if (composer.S) {
                    composer.l(nodeFactory)
                } else {
                    composer.t0()
                }
                b1.c_2.A(composer, chartPolicy, setMeasurePolicy)
                b1.c_2.A(composer, chartLocals, setLocals)
                if (composer.S || composer.R() != chartHash) {
                    s0.e_2.u(chartHash, composer, chartHash, setHash)
                }
                b1.c_2.A(composer, chartModifier, setModifier)
                app.journey2.SummaryLabels.render(journey.recordTime, journey.distance, primaryUnitState.value as app.activity.PrimaryUnit, composer, 0)
                val selected = tab.h()
                val chartChanged = composer.i(map) or composer.g(points) or composer.i(stats) or composer.e(page) or composer.i(context)
                var onSelect = composer.R()
                // Besides map, points, stats and context, the selection callback is keyed on the
                // page index. Variant 0 marks the portrait chart.
                if (chartChanged || onSelect === empty) {
                    val selectionCallback = ChartSelectionCallback(map, stats, page, context, list, tab, points, callback, 0)
                    composer.q0(selectionCallback)
                    onSelect = selectionCallback
                }
                var onReset = composer.R()
                // The reset action has no key, so it is created once and keeps the list state from
                // first composition.
                if (onReset === empty) {
                    onReset = app.mapcontrol.StateAction(list, 2)
                    composer.q0(onReset)
                }
                android.support.v4.media.session.b_2.e(
                    null, primarySeries, selected, onSelect as Function1<Any?, Unit>, onReset as Function0<Unit>,
                    app.chart.ChartOrientation.Vertical, 4f, spacing, composer, 14376960, 1,
                )
                composer.r(true)
                composer.r(false)
            } else {
                composer.f0(-1192690924)
                val heightFraction: n1.s_2 = androidx.compose.foundation.layout.d_2.f(modifierCompanion, 0.35f)
                val margin = 40f
                val chartBoxModifier: n1.s_2 = boxScopeInstance.a(
                    androidx.compose.foundation.layout.a_2.q(
                        androidx.compose.foundation.layout.d_2.h(heightFraction, margin),
                        margin, 0.0f, 0.0f, 0.0f, 14,
                    ),
                    panelAlignment,
                )
                val centerVertically: n1.i_2 = n1.c_2.k
                val gap = 4f
                val chartPolicy: d1_2 = b1_2.a(b0.j.g(gap), centerVertically, composer, 54)
                val chartHash = composer.T.hashCode()
                val chartLocals: b2_2 = composer.m()
                val chartModifier: n1.s_2 = n1.a_2.c(composer, chartBoxModifier)
                composer.j0()
                if (composer.S) {
                    composer.l(nodeFactory)
                } else {
                    composer.t0()
                }
                b1.c_2.A(composer, chartPolicy, setMeasurePolicy)
                b1.c_2.A(composer, chartLocals, setLocals)
                if (composer.S || composer.R() != chartHash) {
                    s0.e_2.u(chartHash, composer, chartHash, setHash)
                }
                b1.c_2.A(composer, chartModifier, setModifier)
                if (!(1.0f > 0.0f)) {
                    c0.a_2.a("invalid weight; must be greater than zero")
                }
                // A weight of 1 with fill set lets the chart take the row width left over after
                // the labels.
                val element = LayoutWeightElement(1.0f, true)
                val selected = tab.h()
                val chartChanged = composer.i(map) or composer.g(points) or composer.i(stats) or composer.e(page) or composer.i(context)
                var onSelect = composer.R()
                if (chartChanged || onSelect === empty) {
                    // Variant 1 marks the landscape chart. Its keys are the same as in portrait.
                    onSelect = ChartSelectionCallback(map, stats, page, context, list, tab, points, callback, 1)
                    composer.q0(onSelect)
                }
                var onReset = composer.R()
                if (onReset === empty) {
                    onReset = app.mapcontrol.StateAction(list, 3)
                    composer.q0(onReset)
                }
                android.support.v4.media.session.b_2.e(
                    element, primarySeries, selected, onSelect as Function1<Any?, Unit>, onReset as Function0<Unit>,
                    app.chart.ChartOrientation.Horizontal, gap, spacing, composer, 14376960, 0,
                )
                app.journey2.SummaryLabels.render(journey.recordTime, journey.distance, primaryUnitState.value as app.activity.PrimaryUnit, composer, 0)
                composer.r(true)
                composer.r(false)
            }
            composer.r(true)
        } else {
            composer.Z()
        }
        return Unit
    }
}
