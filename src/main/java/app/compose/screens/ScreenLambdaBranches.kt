// Cases 1 (the AMap view with its style and layer selectors and indicator) and 2 (the map controls)
// of ScreenLambda, split out of ScreenLambda.kt with their constructor: they wait
// (build/left-out.txt group 4) for the map screens that call them. Case 0 (the track info menu)
// stands in ScreenLambda.kt.
package app.compose.screens

import android.content.Context
import androidx.compose.foundation.layout.FillElement
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.callbacks.ViewModelCallback
import app.common.ViewProvider
import app.controls.ControlAction
import app.controls.ControlsKt
import app.handlers.ValueSetter
import app.historydetail.JourneyData
import app.historydetail.TrackInfoViewModel
import app.layout.HorizontalSide
import app.mapcontrols.MapControlsKt
import app.menu.MenuStateAction
import app.model.LayerOption
import app.model.MapStyle
import app.viewmodel.MapViewModel
import app.widgets.IndicatorKt
import com.amap.api.maps.MapView
import luo.gpstracker.db.entity.JourneySummary

/**
 * Holds five untyped values plus index. For index 1, invoke reads them as a MapView, a modifier, a
 * MapViewModel and the style and layer states, in that order. Any other index reads them in the
 * order the secondary constructor stores them.
 */
class ScreenLambdaBranches(
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val fourth: Any,
    private val fifth: Any,
    private val index: Int
) : (Any?, Any?, Any?) -> Any {

    /**
     * Reorders its arguments so that the three states come first, onBack fourth and mapViewModel
     * fifth, with index 2; invoke's else branch reads them back in that order.
     */
    constructor(
        onBack: () -> Any,
        mapViewModel: MapViewModel,
        flagState: MutableState<*>,
        controlState: MutableState<*>,
        mirroredState: MutableState<*>
    ) : this(flagState, controlState, mirroredState, onBack, mapViewModel, 2)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composerArg: Any?, flagsArg: Any?): Any {
        // Results of composer.R() are compared by identity with this value. A match means nothing
        // is stored yet, so a new value is built and passed to q0.
        val empty = b1.o_2.a
        when (index) {
            1 -> {
                val view = first as MapView
                val modifier = second as n1.s_2
                val mapViewModel = third as MapViewModel
                val mapStyleState = fourth as MutableState<MapStyle>
                val layerState = fifth as MutableState<LayerOption>
                val constraints = scope as androidx.compose.foundation.layout.c_2
                val composer = composerArg as b1.v_2
                var changed = flagsArg as Int
                // When neither bit 1 nor bit 2 is set, the flags take 4 if g(constraints) returns
                // true and 2 otherwise, so flags of 0 become 4 or 2.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.g(constraints)) 4 else 2
                }
                // The second argument to W is false only when (changed and 0x13) equals 0x12, for
                // example changed 0x12. When W returns false, Z() runs and the whole body below is
                // skipped.
                if (composer.W(changed and 1, (changed and 0x13) != 18)) {
                    val widthChanged = composer.d(constraints.c())
                    // The stored size is reused unless d() reports the width as changed or nothing
                    // is stored yet. With c() at 300 the size is 69; at 500 it would be 115, so it
                    // is capped to 100.
                    val rememberedSize = composer.R()
                    // Indicator size: 23% of the available width, at most 100
                    val indicatorSize = ((if (widthChanged || rememberedSize === empty)
                        s0.e_2.k(Math.min(100f, constraints.c() * 0.23f), composer)
                    else rememberedSize) as j3.f_2).a
                    val viewChanged = composer.i(view)
                    var factory = composer.R()
                    // The ViewProvider wrapping the MapView is rebuilt only when i(view) is true
                    // or no factory is stored, so a_2.a gets the same factory across passes with
                    // the same view.
                    if (viewChanged || factory === empty) {
                        factory = ViewProvider(view, 3)
                        composer.q0(factory)
                    }
                    val fillMaxSize: FillElement = androidx.compose.foundation.layout.d_2.c
                    androidx.compose.ui.viewinterop.a_2.a(factory as Function1<*, *>, modifier.h(fillMaxSize), null, composer, 0, 4)
                    val insetModifier = androidx.compose.foundation.layout.a_2.o(
                        b0.d_2.m(fillMaxSize, b0.c_2.e(composer).k), 16f, 0.0f, 2
                    )
                    // The same spacing is the bottom padding of the outer box and is passed again
                    // between the style and layer selectors.
                    val spacing = 8f
                    val paddedModifier = androidx.compose.foundation.layout.a_2.q(insetModifier, 0.0f, 0.0f, 0.0f, spacing, 7)
                    val topStart = n1.c_2.a

                    // Outer box
                    val outerPolicy = b0.p_2.d(topStart, false)
                    // Each of the three nested nodes repeats one sequence. First j0 runs, then
                    // l(constructor) when S is true or t0 otherwise. Then A sets the policy and
                    // the locals, and u sets the key hash only when S is true or R() differs from
                    // it. Last, A sets the modifier, and a matching r(true) ends the node.
                    val outerKey = composer.T.hashCode()
                    val outerLocals = composer.m()
                    val outerModifier = n1.a_2.c(composer, paddedModifier)
                    val constructor = m2.j.b
                    composer.j0()
                    if (composer.S) {
                        composer.l(constructor)
                    } else {
                        composer.t0()
                    }
                    val setMeasurePolicy = m2.j.g
                    b1.c_2.A(composer, outerPolicy, setMeasurePolicy)
                    val setLocals = m2.j.f
                    b1.c_2.A(composer, outerLocals, setLocals)
                    val setKeyHash = m2.j.j
                    if (composer.S || composer.R() != outerKey) {
                        s0.e_2.u(outerKey, composer, outerKey, setKeyHash)
                    }
                    val setModifier = m2.j.d
                    b1.c_2.A(composer, outerModifier, setModifier)
                    val boxScope = androidx.compose.foundation.layout.b_2.a

                    // Indicator box at the top start
                    val indicatorAlign = boxScope.a(n1.p_2.a, topStart)
                    // The indicator node opens inside the outer box and is closed by the r(true)
                    // after Indicator, before the column opens as the box's second child.
                    val indicatorPolicy = b0.p_2.d(topStart, false)
                    val indicatorKey = composer.T.hashCode()
                    val indicatorLocals = composer.m()
                    val indicatorModifier = n1.a_2.c(composer, indicatorAlign)
                    composer.j0()
                    if (composer.S) {
                        composer.l(constructor)
                    } else {
                        composer.t0()
                    }
                    b1.c_2.A(composer, indicatorPolicy, setMeasurePolicy)
                    b1.c_2.A(composer, indicatorLocals, setLocals)
                    if (composer.S || composer.R() != indicatorKey) {
                        s0.e_2.u(indicatorKey, composer, indicatorKey, setKeyHash)
                    }
                    b1.c_2.A(composer, indicatorModifier, setModifier)
                    IndicatorKt.Indicator(null, indicatorSize, null, null, null, composer, 0)
                    composer.r(true)

                    // Map controls column at the bottom
                    val columnAlign = boxScope.a(n1.p_2.a, n1.c_2.i)
                    val columnPolicy = b0.w_2.a(b0.j.c, n1.c_2.m, composer, 0)
                    val columnKey = composer.T.hashCode()
                    val columnLocals = composer.m()
                    val columnModifier = n1.a_2.c(composer, columnAlign)
                    composer.j0()
                    if (composer.S) {
                        composer.l(constructor)
                    } else {
                        composer.t0()
                    }
                    b1.c_2.A(composer, columnPolicy, setMeasurePolicy)
                    b1.c_2.A(composer, columnLocals, setLocals)
                    if (composer.S || composer.R() != columnKey) {
                        s0.e_2.u(columnKey, composer, columnKey, setKeyHash)
                    }
                    b1.c_2.A(composer, columnModifier, setModifier)
                    val mapStyle = mapStyleState.value
                    var onStyleSelected = composer.R()
                    // onStyleSelected captures only mapStyleState and has no change check, so it
                    // is built once and the stored setter is reused on later passes.
                    if (onStyleSelected === empty) {
                        onStyleSelected = ValueSetter(mapStyleState, 2)
                        composer.q0(onStyleSelected)
                    }
                    MapControlsKt.MapStyleSelector(null, mapStyle, onStyleSelected as Function1<*, *>, composer, 384)
                    b0.d_2.b(composer, androidx.compose.foundation.layout.d_2.h(n1.p_2.a, spacing))
                    val layer = layerState.value
                    val viewModelChanged = composer.i(mapViewModel)
                    var onLayerSelected = composer.R()
                    // Unlike the style setter, the layer callback is rebuilt when i(mapViewModel)
                    // is true, so it follows a new view model instance.
                    if (viewModelChanged || onLayerSelected === empty) {
                        onLayerSelected = ViewModelCallback(mapViewModel, 3)
                        composer.q0(onLayerSelected)
                    }
                    MapControlsKt.LayerSelector(null, onLayerSelected as Function1<*, *>, layer, composer, 0)
                    // These two r(true) calls close the column and then the outer box, the reverse
                    // of the order in which they opened.
                    composer.r(true)
                    composer.r(true)
                } else {
                    composer.Z()
                }
                return Unit
            }
            else -> {
                // Any index other than 1 lands here. The scope argument is not read, and the
                // states are cast to State only for reading.
                val onBack = fourth as () -> Any
                val mapViewModel = fifth as MapViewModel
                val flagState = first as State<Boolean>
                val controlState = second as State<app.model.ControlState>
                val mirroredState = third as State<Boolean>
                val composer = composerArg as b1.v_2
                val changed = flagsArg as Int
                // Here the second argument to W uses mask 0x11 against 16: changed 16 gives false,
                // and changed 0 or 17 gives true.
                if (composer.W(changed and 1, (changed and 0x11) != 16)) {
                    val firstChanged = composer.i(mapViewModel) or composer.g(flagState)
                    var firstAction = composer.R()
                    // Both actions capture the same view model and flag state and differ only in
                    // kind, 0 and 1. Each has its own stored slot, so the two checks call R()
                    // separately, in call order.
                    if (firstChanged || firstAction === empty) {
                        firstAction = ControlAction(mapViewModel, flagState, 0)
                        composer.q0(firstAction)
                    }
                    val secondChanged = composer.i(mapViewModel) or composer.g(flagState)
                    var secondAction = composer.R()
                    if (secondChanged || secondAction === empty) {
                        secondAction = ControlAction(mapViewModel, flagState, 1)
                        composer.q0(secondAction)
                    }
                    // mirroredState swaps the two sides: true passes RIGHT then LEFT, and false
                    // passes LEFT then RIGHT.
                    ControlsKt.Controls(
                        onBack, firstAction as () -> Any, secondAction as () -> Any,
                        flagState.value, controlState.value,
                        if (mirroredState.value) HorizontalSide.RIGHT else HorizontalSide.LEFT,
                        if (mirroredState.value) HorizontalSide.LEFT else HorizontalSide.RIGHT,
                        composer, 0
                    )
                } else {
                    composer.Z()
                }
                return Unit
            }
        }
    }
}
