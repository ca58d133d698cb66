package app.maps

import android.content.Context
import android.os.Build
import android.util.Log

import adapters.ConsumerAdapter

import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.d_2
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.lifecycle.q0_2

import animation.TransitionState

import backend.WindowBackend

import callbacks.StateAction

import channels.Overflow

import collections.EmptyItems

import colortokens.ContainerColorTokens
import colortokens.IndicatorColorTokens
import colortokens.ItemColorTokens

import composition.ComposerCompanion
import composition.MutableValue
import composition.ReadableValue
import composition.RuntimeFunctions
import composition.UiComposer

import continuations.EmptyContext

import controllers.ScreenController

import core.UnitResult

import coroutines.DispatcherRegistry
import coroutines.Scope
import coroutines.TaskJob

import extensions.LegacyBackend
import extensions.LegacyInterface
import extensions.LegacyVersions

import flow.CallbackStream
import flow.Stream

import flowinternal.FlowFusion

import flowmapping.MappedStream

import flowstate.SharedState

import functions.TernaryFunction
import functions.UnaryFunction

import graphics.ColorValues
import graphics.RectConversions

import java.math.BigInteger

import lambdas.ComposableLambdas

import layouts.InsetsAccess
import layouts.InsetsPadding
import layouts.InsetsRegistry
import layouts.LimitedInsets

import lists.ListState

import maindispatch.MainLoader

import material.ColorLookup
import material.DrawerTokens
import material.NavItemDefaults
import material.PanelState
import material.RailTokens

import navsuite.NavSuiteColors
import navsuite.NavSuiteDefaults
import navsuite.NavSuiteLayouts
import navsuite.NavSuiteScaffold
import navsuite.NavSuiteState

import platform.UiLocals

import posture.AdaptiveLayoutInfo
import posture.DevicePosture
import posture.HingeDetails

import sizeclass.SizeClass

import sizes.SizeConversions

import serializers.Modifiers
import serializers.UiModifier

import units.DpFormat
import units.DpSizes
import units.ScreenDensity

import windowcore.ApiVersion
import windowcore.WindowCoreInit

import windowinfo.BackendProvider
import windowinfo.Decorators
import windowinfo.FeatureValue
import windowinfo.HardwareFeature
import windowinfo.WindowTracker

import windowmetrics.Api30Calculator
import windowmetrics.Api34Calculator
import windowmetrics.BaseCalculator
import windowmetrics.MetricsDecorator

/**
 * Composable body run inside a box scope. It picks the navigation layout from the window size and
 * folding features, then shows the navigation scaffold around MapContentColumn.
 */
class MapHomeContent(
    val isCompact: Boolean,
    val sizeClass: Int,
    val mapModeState: MutableValue,
    cameraState: MutableValue,
    val mapStyle: NavSuiteState,
    val modifier: PanelState,
    val speedState: TransitionState,
    val backgroundModifier: PanelState,
    val paddingValues: ListState,
    val onMapClick: ScreenController,
    val onLongClick: ScreenController,
    val titleState: MutableValue,
    val coroutineScope: Scope,
    val manager: SharedState,
    cameraPositionState: MutableValue,
    val coroutineContext: MutableValue
) : TernaryFunction<Any, Any, Any> {

    val cameraState: ReadableValue = cameraState
    val cameraPositionState: ReadableValue = cameraPositionState

    /**
     * The arguments are the box scope, the composer and the changed-flags Int. The result is
     * always UnitResult.
     */
    override fun apply(o: Any, o1: Any, o2: Any): Any {
        val horizontal = FeatureValue.horizontal
        val vertical = FeatureValue.vertical
        val boxScope = o as c_2
        val composer = o1 as UiComposer
        var intValue = o2 as Int
        val o4 = ComposerCompanion.EMPTY

        // Bits 1-2 (mask 6) carry what the caller knows about the box scope. When they are 0 the
        // composer is asked, and 4 marks the scope changed, 2 unchanged.
        if ((intValue and 6) == 0) {
            intValue = intValue or if (composer.changed(boxScope)) 4 else 2
        }
        // The body is skipped only when the flags report the box scope unchanged (18 under mask
        // 0x13) and bit 0 does not force a run.
        if (composer.shouldExecute(intValue and 1, (intValue and 0x13) != 18)) {
            val maxWidth = boxScope.c()
            val maxHeight = boxScope.b()
            val changed = composer.changedFloat(maxWidth) or composer.changedFloat(maxHeight)
            // EMPTY in the slot means nothing is remembered yet, so the first composition always
            // computes the value.
            var o7: Any? = composer.rememberedValue()
            if (changed || o7 === o4) {
                // True whenever the box is wider than tall: 800 by 400 dp gives 2.0. Float
                // division by a zero height gives Infinity (rail) for a positive width, and NaN
                // (no rail) when both are zero.
                o7 = boxScope.c() / boxScope.b() > 1.0f
                composer.updateRememberedValue(o7)
            }
            val navigationRail = o7 as Boolean

            Log.d("HomeView", "maxWidth: ${DpFormat.format(boxScope.c())}")
            Log.d("HomeView", "maxHeight: ${DpFormat.format(boxScope.b())}")
            Log.d("HomeView", "isNavigationRail: $navigationRail")

            composer.startReplaceGroup(-2003129230)
            composer.startReplaceGroup(692419572)
            val density = composer.consume(UiLocals.density) as ScreenDensity
            composer.startReplaceGroup(-1153163183)
            composer.consume(AndroidCompositionLocals_androidKt.a)
            val decorator = Decorators.current
            val contextLocal = AndroidCompositionLocals_androidKt.b
            val context = composer.consume(contextLocal) as Context
            // Maximum window bounds from the calculator matching the API level
            val sz = if (Build.VERSION.SDK_INT >= 34) Api34Calculator.instance else (
                if (Build.VERSION.SDK_INT >= 30) Api30Calculator.instance else BaseCalculator.instance)
            val rectBounds = sz.computeMaximumMetrics(context, decorator.calculator as MetricsDecorator).bounds.toRect()
            // Width goes in the high 32 bits and height in the low 32. Masking the height keeps a
            // negative Int from sign-extending over the width. For 1080 by 2400 px the value is
            // (1080 shl 32) or 2400.
            val packedSize = (rectBounds.width().toLong() shl 32) or (rectBounds.height().toLong() and 0xFFFFFFFFL)
            composer.end(false)
            // The packed pixel size becomes dp through the current density, e.g. 1080 px at
            // density 2.625 is about 411 dp.
            val widthDp = density.toDpSize(SizeConversions.toSize(packedSize))
            composer.end(false)
            val breakpoints = SizeClass.breakpoints
            val wDp = DpSizes.width(widthDp)
            val hDp = DpSizes.height(widthDp)
            // Lower bounds are inclusive: 600 dp wide is class 600, 599.9 is 0. A 411 by 914 dp
            // window gives width class 0 and height class 900.
            val widthClz = if (wDp >= 840.0f) 840 else if (wDp >= 600.0f) 600 else 0
            val heightClz = if (hDp >= 900.0f) 900 else if (hDp >= 480.0f) 480 else 0
            val windowSizeClass = SizeClass(widthClz, heightClz)

            composer.startReplaceGroup(-883534959)
            val context2 = composer.consume(contextLocal) as Context
            composer.startReplaceGroup(793564314)
            val changed2 = composer.changed(context2)
            var o9: Any? = composer.rememberedValue()
            // The feature stream is built once per Context and reused across recompositions until
            // the Context changes.
            if (changed2 || o9 === o4) {
                // Extension backend, or the legacy one created once under a lock
                var backend = BackendProvider.extensionBackend.getValue() as WindowBackend?
                if (backend == null) {
                    // Checked both before and after taking the lock, so concurrent callers create
                    // the legacy backend only once.
                    if (LegacyBackend.instance == null) {
                        val lock = LegacyBackend.lock
                        lock.lock()
                        try {
                            if (LegacyBackend.instance == null) {
                                // A missing version, a version below the baseline, failed
                                // validation or any Throwable leaves the interface null. The
                                // backend is still created with null, and since the instance is
                                // then set, the probe is not repeated.
                                var legacyInterface: LegacyInterface?
                                try {
                                    val version = LegacyVersions.current()
                                    if (version != null) {
                                        val baseline = ApiVersion.baseline
                                        val current = version.bigIntegerValue.getValue() as BigInteger
                                        val minimum = baseline.bigIntegerValue.getValue() as BigInteger
                                        if (current.compareTo(minimum) >= 0) {
                                            legacyInterface = LegacyInterface(context2)
                                            if (!legacyInterface.validate()) {
                                                legacyInterface = null
                                            }
                                        } else {
                                            legacyInterface = null
                                        }
                                    } else {
                                        legacyInterface = null
                                    }
                                } catch (e: Throwable) {
                                    legacyInterface = null
                                }
                                LegacyBackend.instance = LegacyBackend(legacyInterface)
                            }
                        } finally {
                            lock.unlock()
                        }
                    }
                    // Non-null here: either it already existed or it was just set inside the lock.
                    backend = LegacyBackend.instance!!
                }
                val handle = WindowTracker()
                val adapter = ConsumerAdapter()
                WindowCoreInit.ensureLoaded()
                val tracker = WindowTracker(handle, backend, adapter)
                val container = q0_2(tracker, context2, null, 8)
                val emptyContext = EmptyContext.INSTANCE
                // With Overflow.SUSPEND a full buffer makes the producer wait instead of dropping
                // layout updates.
                val flowObj = CallbackStream(container, emptyContext, -2, Overflow.SUSPEND)
                val defaultDispatcher = DispatcherRegistry.defaultDispatcher
                // Deliver the layout updates on the main dispatcher
                val mainDispatcher = MainLoader.dispatcher
                // A context holding a job is rejected before fusing, so the error shows when the
                // stream is built rather than when it is collected.
                if (mainDispatcher.get(TaskJob.key) != null) {
                    throw IllegalArgumentException("Flow context cannot contain job in it. Had $mainDispatcher")
                }
                // Fusing with the empty context would change nothing, so the stream is kept as is.
                val fused: Stream = if (!mainDispatcher.equals(emptyContext)) FlowFusion.fuse(flowObj, mainDispatcher, 0, null, 6) else flowObj
                o9 = MappedStream(fused, 21)
                composer.updateRememberedValue(o9)
            }
            val featureFlow = o9 as Stream
            composer.end(false)
            // EmptyItems is the initial value, so until the first emission there are no features,
            // no hinges and no tabletop posture.
            val featuresState = RuntimeFunctions.collectAsState(featureFlow, EmptyItems.INSTANCE, null, composer, 48, 2)
            composer.end(false)
            val features = featuresState.getValue() as List<*>
            val occlusionFull = FeatureValue.occlusionFull
            val halfOpened = FeatureValue.halfOpened
            // Describe each folding feature for the adaptive layout
            val hinges = ArrayList<HingeDetails>()
            var tabletop = false
            for (item in features) {
                val feature = item as HardwareFeature
                val bounds = feature.bounds
                // Square bounds count as vertical, since only a strictly wider rectangle is
                // horizontal.
                val orientation = if (bounds.width() > bounds.height()) horizontal else vertical
                val state = feature.state
                // Tabletop is set when any horizontal feature is half opened; later features never
                // clear it.
                if (orientation.equals(horizontal) && state.equals(halfOpened)) {
                    tabletop = true
                }
                val composeBounds = RectConversions.toComposeRect(bounds.toRect())
                val isFlat = state.equals(FeatureValue.flat)
                val isVertical = (if (bounds.width() > bounds.height()) horizontal else vertical).equals(vertical)
                val type = feature.type
                // && binds tighter than ||: a hinge always separates, a fold only when half
                // opened.
                val isSeparating = type.equals(FeatureValue.hinge) || type.equals(FeatureValue.fold) && state.equals(halfOpened)
                // Only bounds with both sides non-zero count as fully occluding; a 0 by 1840 fold
                // line does not.
                val isOccluding = (if (bounds.width() != 0 && bounds.height() != 0) occlusionFull else FeatureValue.occlusionNone).equals(occlusionFull)
                hinges.add(HingeDetails(composeBounds, isFlat, isVertical, isSeparating, isOccluding))
            }
            val posture = DevicePosture(hinges, tabletop)
            val adaptiveInfo = AdaptiveLayoutInfo(windowSizeClass, posture)
            composer.end(false)

            // A wider-than-tall box always forces the rail, whatever layout type the adaptive info
            // gives.
            val replacement2 = if (navigationRail) "NavigationRail" else NavSuiteLayouts.layoutTypeFor(adaptiveInfo)
            var modifierVal: UiModifier = Modifiers.empty
            val base = d_2.c

            // Map mode pads for the bars only for non-compact with sizeClass 1 or compact with
            // sizeClass 3 (&& before ||). Other modes always pad for the bars.
            if ((mapModeState.getValue() as ScreenMode) === ScreenMode.MAP) {
                composer.startReplaceableGroup(825020584)
                if (!isCompact && sizeClass == 1 || isCompact && sizeClass == 3) {
                    composer.startReplaceableGroup(825187085)
                    val views = InsetsRegistry.views
                    val padArg = InsetsAccess.current(composer).barInsets
                    val sides = InsetsPadding.defaultSides
                    modifierVal = InsetsPadding.windowInsetsPadding(modifierVal, LimitedInsets(padArg, sides))
                    composer.end(false)
                } else {
                    // Each branch opens its own keyed group, even an empty one, so switching
                    // branches replaces the group rather than mixing up remembered slots.
                    composer.startReplaceableGroup(825847323)
                    composer.end(false)
                }
                composer.end(false)
            } else {
                composer.startReplaceableGroup(825949375)
                val views = InsetsRegistry.views
                modifierVal = InsetsPadding.windowInsetsPadding(modifierVal, InsetsAccess.current(composer).barInsets)
                composer.end(false)
            }
            val outerModifier = base.h(modifierVal)
            val itemPadding = NavSuiteDefaults.itemPadding
            var col1 = ColorValues.unspecified
            val containerToken = ContainerColorTokens.CONTAINER
            val colA = ColorLookup.contentColorFor(ColorLookup.fromToken(containerToken, composer), composer)
            val colB = ColorLookup.fromToken(containerToken, composer)
            val gap = NavItemDefaults.colors(0, composer)
            if ((0x1f7 and 8) != 0) {
                val railElevation = RailTokens.elevation
                col1 = ColorLookup.fromToken(containerToken, composer)
            }
            val col1Content = ColorLookup.contentColorFor(col1, composer)
            val row = ColorLookup.fromToken(IndicatorColorTokens.INDICATOR, composer)
            val colC = ColorLookup.contentColorFor(row, composer)
            val drawerElevation = DrawerTokens.elevation
            val colD = ColorLookup.fromToken(ItemColorTokens.ITEM, composer)
            val colE = ColorLookup.contentColorFor(colD, composer)
            val colors = NavSuiteColors(colB, colA, gap, col1, col1Content, row, colC, colD, colE)

            // The layout-host action is rebuilt only when mapModeState or cameraState change.
            // Otherwise the remembered instance is passed again.
            val observer = composer.changed(mapModeState) or composer.changed(cameraState)
            var piiValue: Any? = composer.rememberedValue()
            if (observer || piiValue === o4) {
                piiValue = StateAction(25, mapModeState, cameraState)
                composer.updateRememberedValue(piiValue)
            }
            val layoutHost = piiValue as UnaryFunction<*, *>

            NavSuiteScaffold.show(
                layoutHost, outerModifier, replacement2, colors, 0L, 0L, mapStyle,
                ComposableLambdas.create(
                    586115125,
                    MapContentColumn(
                        modifier, speedState, backgroundModifier, paddingValues, onMapClick, onLongClick,
                        titleState, coroutineScope, mapStyle, manager, mapModeState, cameraPositionState,
                        coroutineContext
                    ),
                    composer
                ),
                composer, 12582912
            )
        } else {
            composer.skipToGroupEnd()
        }
        return UnitResult.INSTANCE
    }
}
