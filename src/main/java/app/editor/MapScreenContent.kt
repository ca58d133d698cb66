/*
 * Lays out the map screen inside a box scope. A full-size box holds the map view and an inset,
 * padded overlay box. The overlay contains a speed indicator at the top start and a column of
 * tracking-mode and map-type buttons at the bottom end. apply drives the Composer by hand: it
 * checks change flags, then starts each layout node, creates or reuses it, updates its measure
 * policy, locals, key hash and modifier, emits its children and ends it. Callbacks for the buttons
 * and the map live in remembered slots, so recomposition reuses them.
 */
package app.editor

import android.content.Context
import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.b_2
import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.d_2
import app.activity.LocationTrackingMode
import app.activity.MapType
import app.callbacks.StateCallback
import app.compose.ComposeNodeMethods
import app.compose2.SizeHelpers
import app.flow2.MutableValueFlow
import app.handlers.FlowEventHandler
import app.indicator.IndicatorKt
import app.lambdas.ComposableLambdas
import app.mapcompose.MapDisplayProperties
import app.mapcompose.MapUiOptions
import app.mapcompose.MapViewKt
import app.mapcompose.TrackSource
import app.mapcontent.LocationMarkerContent
import app.mapcontrol.MapControlsKt
import app.scopes.ScopeHandle
import app.setters.StateSetter
import app.state.ComposeEmptyValue
import app.state.Composer
import app.state.MutableStateHolder
import app.state.SettingsRepository
import app.types.Unit
import app.compose2.ComposeHelpers
import app.ui.EmptyModifier
import app.ui.Modifier
import app.ui.ModifierApplier
import app.ui3.Arrangements
import app.ui3.BoxMeasurePolicies
import app.ui3.InsetsProvider
import app.ui3.InsetsRegistry
import app.ui3.LayoutHelpers
import app.ui3.MeasurePolicies
import app.units.Dimension
import com.google.android.gms.maps.model.LatLng
import functions.NullaryFunction
import functions.TernaryFunction
import functions.UnaryFunction

class MapScreenContent(
    val modifier: Modifier,
    val cameraPositionState: TrackSource,
    val mapProperties: MapDisplayProperties,
    val locationState: MutableStateHolder,
    val defaultLatLng: LatLng,
    val zoom: Float,
    val scope: ScopeHandle,
    val context: Context,
    val sharedState: MutableStateHolder,
    val eventHandler: MutableValueFlow,
    val mapTypeState: MutableStateHolder,
    val statusState: MutableStateHolder
) : TernaryFunction {
    /**
     * boxScope, composer and flags are cast to c_2, Composer and Int, so other argument types
     * throw ClassCastException.
     */
    override fun apply(boxScope: Any?, composer: Any?, flags: Any?): Any? {
        val scope = boxScope as c_2
        val composerValue = composer as Composer
        var intValue = flags as Int
        // When the caller left bits 1 and 2 clear, the change state of scope is worked out here: 4
        // if the composer reports it changed, 2 if not.
        if ((intValue and 6) == 0) {
            intValue = intValue or (if (composerValue.changed(scope)) 4 else 2)
        }

        // The second argument is false only when the bits kept by 0x13 are exactly 18: bits 1 and
        // 4 set and bit 0 clear. Flags of 50, for instance, mask to 18. When shouldExecute returns
        // false the group is skipped through skipToGroupEnd.
        if (composerValue.shouldExecute(intValue and 1, (intValue and 0x13) != 18)) {
            val changedMaxWidth = composerValue.changedValue(scope.c())
            val stored = composerValue.rememberedValue()
            val empty = ComposeEmptyValue.EMPTY
            // The indicator size is recomputed only when scope.c() changed or nothing is
            // remembered. A scope.c() of 200 gives 200 × 0.23 = 46, while 500 gives 115, which is
            // capped at 100.
            val indicatorSize = ((if (changedMaxWidth || stored == empty) {
                SizeHelpers.speedSize(Math.min(100f, scope.c() * 0.23f), composerValue)
            } else {
                stored
            }) as Dimension).value

            // Outer box filling the whole screen.
            val fill = d_2.c
            val columnAlign = ComposeHelpers.TOP_START
            val boxPolicy = BoxMeasurePolicies.create(columnAlign, false)
            val hash = java.lang.Long.hashCode(composerValue.compositeKeyHash)
            val slotTable = composerValue.currentCompositionLocalMap()
            val fillModifier = ModifierApplier.materialize(composerValue, fill)
            val nodeFactory = ComposeNodeMethods.nodeFactory
            // Every node below follows the same order: start, create when inserting or reuse
            // otherwise, then set measure policy, locals, key hash and modifier. Each
            // startReusableNode is matched by an end(true) further down.
            composerValue.startReusableNode()
            if (composerValue.inserting) {
                composerValue.createNode(nodeFactory)
            } else {
                composerValue.useNode()
            }
            val setMeasurePolicy = ComposeNodeMethods.setMeasurePolicy
            SettingsRepository.updateNode(composerValue, boxPolicy, setMeasurePolicy)
            val setLocals = ComposeNodeMethods.setLocals
            SettingsRepository.updateNode(composerValue, slotTable, setLocals)
            val setKeyHash = ComposeNodeMethods.setCompositeKeyHash
            // The key hash is written only on insertion or when the remembered value differs from
            // it, which skips the setter on unchanged recompositions.
            if (composerValue.inserting || composerValue.rememberedValue() != hash) {
                SizeHelpers.applyKeyHash(hash, composerValue, hash, setKeyHash)
            }
            val setModifier = ComposeNodeMethods.setModifier
            SettingsRepository.updateNode(composerValue, fillModifier, setModifier)

            // The map itself.
            val mapModifier = this.modifier.then(fill)
            val uiOptions = MapUiOptions(754, false, false, false)
            val insetsCache = InsetsRegistry.instances
            val contentPadding = LayoutHelpers.asPaddingValues(InsetsProvider.current(composerValue).mapInsets, composerValue)
            // The map callback is created once from locationState and then kept. A later change of
            // locationState does not rebuild it, because only the empty marker triggers creation.
            var mapCallback = composerValue.rememberedValue()
            if (mapCallback == empty) {
                mapCallback = StateCallback(locationState, 17)
                composerValue.updateRememberedValue(mapCallback)
            }
            val mapLoadedCallback = mapCallback as NullaryFunction
            val mapContent = ComposableLambdas.remember(
                1027132357,
                LocationMarkerContent(defaultLatLng, zoom, this.scope, context, sharedState),
                composerValue
            )
            // The map gets the content padding from the mapInsets of InsetsProvider, the
            // remembered callback, and the remembered LocationMarkerContent lambda as its content.
            MapViewKt.MapView(
                mapModifier, cameraPositionState, null, mapProperties, uiOptions, null, null,
                mapLoadedCallback, contentPadding, mapContent, composerValue, 0, 12582960, 96090
            )

            // Overlay box holding the indicator and the control column.
            val controlsModifier = a_2.o(
                LayoutHelpers.insetsPadding(fill, InsetsProvider.current(composerValue).controlsInsets),
                16f,
                0.0f,
                2
            )
            // The same spacing of 8 goes to a_2.q for the overlay modifier and to d_2.h for the
            // spacer between the two buttons, so changing it moves both.
            val spacing = 8f
            val paddedModifier = a_2.q(controlsModifier, 0.0f, 0.0f, 0.0f, spacing, 7)
            val overlayPolicy = BoxMeasurePolicies.create(columnAlign, false)
            val overlayHash = java.lang.Long.hashCode(composerValue.compositeKeyHash)
            val overlayLocals = composerValue.currentCompositionLocalMap()
            val overlayModifier = ModifierApplier.materialize(composerValue, paddedModifier)
            composerValue.startReusableNode()
            if (composerValue.inserting) {
                composerValue.createNode(nodeFactory)
            } else {
                composerValue.useNode()
            }
            SettingsRepository.updateNode(composerValue, overlayPolicy, setMeasurePolicy)
            SettingsRepository.updateNode(composerValue, overlayLocals, setLocals)
            if (composerValue.inserting || composerValue.rememberedValue() != overlayHash) {
                SizeHelpers.applyKeyHash(overlayHash, composerValue, overlayHash, setKeyHash)
            }
            SettingsRepository.updateNode(composerValue, overlayModifier, setModifier)

            // Indicator box.
            val boxScopeInstance = b_2.a
            val emptyModifier = EmptyModifier.INSTANCE
            // The indicator box is given TOP_START, and the control column below is given
            // BOTTOM_END, through the same boxScopeInstance.a call.
            val indicatorBoxModifier = boxScopeInstance.a(emptyModifier, columnAlign)
            val indicatorPolicy = BoxMeasurePolicies.create(columnAlign, false)
            val indicatorHash = java.lang.Long.hashCode(composerValue.compositeKeyHash)
            val indicatorLocals = composerValue.currentCompositionLocalMap()
            val indicatorModifier = ModifierApplier.materialize(composerValue, indicatorBoxModifier)
            composerValue.startReusableNode()
            if (composerValue.inserting) {
                composerValue.createNode(nodeFactory)
            } else {
                composerValue.useNode()
            }
            SettingsRepository.updateNode(composerValue, indicatorPolicy, setMeasurePolicy)
            SettingsRepository.updateNode(composerValue, indicatorLocals, setLocals)
            if (composerValue.inserting || composerValue.rememberedValue() != indicatorHash) {
                SizeHelpers.applyKeyHash(indicatorHash, composerValue, indicatorHash, setKeyHash)
            }
            SettingsRepository.updateNode(composerValue, indicatorModifier, setModifier)
            // indicatorSize is the value computed at the top of apply; the indicator node is
            // closed right after with end(true).
            IndicatorKt.Indicator(null, indicatorSize, null, null, null, composerValue, 0)
            composerValue.end(true)

            // Control column.
            val columnBoxModifier = boxScopeInstance.a(emptyModifier, ComposeHelpers.BOTTOM_END)
            // The control column uses Arrangements.TOP with START alignment, so the tracking-mode
            // button comes before the spacer and the map-type button.
            val columnPolicy = MeasurePolicies.column(Arrangements.TOP, ComposeHelpers.START, composerValue, 0)
            val columnHash = java.lang.Long.hashCode(composerValue.compositeKeyHash)
            val columnLocals = composerValue.currentCompositionLocalMap()
            val columnModifier = ModifierApplier.materialize(composerValue, columnBoxModifier)
            composerValue.startReusableNode()
            if (composerValue.inserting) {
                composerValue.createNode(nodeFactory)
            } else {
                composerValue.useNode()
            }
            SettingsRepository.updateNode(composerValue, columnPolicy, setMeasurePolicy)
            SettingsRepository.updateNode(composerValue, columnLocals, setLocals)
            if (composerValue.inserting || composerValue.rememberedValue() != columnHash) {
                SizeHelpers.applyKeyHash(columnHash, composerValue, columnHash, setKeyHash)
            }
            SettingsRepository.updateNode(composerValue, columnModifier, setModifier)

            val trackingModeState = this.mapTypeState
            val trackingMode = trackingModeState.value as LocationTrackingMode?
            var onModeChange = composerValue.rememberedValue()
            // The StateSetter over trackingModeState is created on the first composition only and
            // reused afterwards.
            if (onModeChange == empty) {
                onModeChange = StateSetter(trackingModeState, 3)
                composerValue.updateRememberedValue(onModeChange)
            }
            MapControlsKt.TrackingModeButton(null, trackingMode, onModeChange as UnaryFunction, composerValue, 384)
            LayoutHelpers.spacer(composerValue, d_2.h(emptyModifier, spacing))
            val mapType = statusState.value as MapType?
            val events = this.eventHandler
            // Unlike the other callbacks, the map-type handler is rebuilt whenever the
            // eventHandler instance changes, so a new eventHandler yields a new FlowEventHandler.
            val eventsChanged = composerValue.changedInstance(events)
            var onTypeChange = composerValue.rememberedValue()
            if (eventsChanged || onTypeChange == empty) {
                onTypeChange = FlowEventHandler(events, 4)
                composerValue.updateRememberedValue(onTypeChange)
            }
            MapControlsKt.MapTypeButton(null, onTypeChange as UnaryFunction, mapType, composerValue, 0)
            // These three ends close, in order, the control column, the overlay box and the outer
            // box; removing or reordering one unbalances the node tree.
            composerValue.end(true)
            composerValue.end(true)
            composerValue.end(true)
        } else {
            composerValue.skipToGroupEnd()
        }
        return Unit
    }
}
