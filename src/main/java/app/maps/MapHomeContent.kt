/*
 * Lays out the home screen inside a BoxWithConstraints. It chooses a navigation rail for boxes
 * wider than tall, or otherwise the suite type from the window's adaptive info, and pads for
 * system bars according to the screen mode and size flags. It then hosts a NavigationSuiteScaffold
 * whose items come from a remembered StateAction and whose content is a MapContentColumn. The
 * constructor states pass through unchanged: cameraState keys the items, cameraPositionState and
 * coroutineContext become the column's camera and tracking flags, and manager becomes its
 * coroutineContext.
 */
package app.maps

import android.util.Log

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.adaptive.WindowAdaptiveInfo
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteColors
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteDefaults
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteScaffold
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteScaffoldDefaults
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteScaffoldState
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteScope
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteType
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

import callbacks.StateAction

import kotlinx.coroutines.CoroutineScope

/**
 * Called as a composable lambda with three arguments. isCompact and sizeClass are fixed per
 * instance and only choose the inset padding.
 */
@OptIn(InternalComposeApi::class)
class MapHomeContent(
    val isCompact: Boolean,
    val sizeClass: Int,
    val mapModeState: MutableState<ScreenMode>,
    cameraState: State<*>,
    val mapStyle: NavigationSuiteScaffoldState,
    val modifier: SnackbarHostState,
    val speedState: ScrollState,
    val backgroundModifier: SnackbarHostState,
    val paddingValues: LazyListState,
    val onMapClick: NavHostController,
    val onLongClick: NavHostController,
    val titleState: MutableState<String?>,
    val coroutineScope: CoroutineScope,
    val manager: Any?,
    cameraPositionState: State<Boolean>,
    val coroutineContext: MutableState<Boolean>
) : (Any?, Any?, Any?) -> Any? {

    /**
     * cameraState feeds only the StateAction key below, and cameraPositionState goes only to
     * MapContentColumn.
     */
    val cameraState: State<*> = cameraState
    val cameraPositionState: State<Boolean> = cameraPositionState

    /**
     * The arguments are the box scope, the composer and the changed-flags Int. The result is
     * always Unit.
     */
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        val boxScope = o as BoxWithConstraintsScope
        val composer = o1 as Composer
        var intValue = o2 as Int
        val o4 = Composer.Empty

        // When the caller leaves the box scope's two flag bits at 0, meaning unknown, they are
        // filled from the composer: 4 if the scope differs from last time, 2 if it is the same.
        if ((intValue and 6) == 0) {
            intValue = intValue or if (composer.changed(boxScope)) 4 else 2
        }
        // Mask 0x13 keeps bits 0, 1 and 4, and only a result of 18 reports no change. For example,
        // o2 = 0 with an unchanged scope gives 2, which counts as changed, while o2 = 16 with an
        // unchanged scope gives 18.
        if (composer.shouldExecute((intValue and 0x13) != 18, intValue and 1)) {
            val maxWidth = boxScope.maxWidth
            val maxHeight = boxScope.maxHeight
            val changed = composer.changed(maxWidth.value) or composer.changed(maxHeight.value)
            var o7: Any? = composer.rememberedValue()
            // The orientation test is remembered and recomputed only when the box's max width or
            // max height changes.
            if (changed || o7 === o4) {
                // Dividing Dp by Dp yields a plain Float. An 800 by 400 box gives 2.0 and so a
                // rail, while 400 by 800 gives 0.5 and a square box gives 1.0, and both of those
                // fall back to the adaptive type.
                o7 = boxScope.maxWidth / boxScope.maxHeight > 1.0f
                composer.updateRememberedValue(o7)
            }
            val navigationRail = o7 as Boolean

            Log.d("HomeView", "maxWidth: ${boxScope.maxWidth}")
            Log.d("HomeView", "maxHeight: ${boxScope.maxHeight}")
            Log.d("HomeView", "isNavigationRail: $navigationRail")

            // Window size class and folding posture of the window
            val adaptiveInfoOf: @Composable () -> WindowAdaptiveInfo = { currentWindowAdaptiveInfo() }
            @Suppress("UNCHECKED_CAST")
            val adaptiveInfo = (adaptiveInfoOf as (Composer, Int) -> WindowAdaptiveInfo).invoke(composer, 0)

            // A wide box forces NavigationRail; otherwise the scaffold's default derives the type
            // from the window size class and posture.
            val replacement2 = if (navigationRail) NavigationSuiteType.NavigationRail else NavigationSuiteScaffoldDefaults.calculateFromAdaptiveInfo(adaptiveInfo)
            var modifierVal: Modifier = Modifier
            val base = Modifier.fillMaxSize()
            // barsOf is invoked only inside the branch groups below, so the insets are read only
            // in the branches that pad.
            val barsOf: @Composable () -> WindowInsets = { WindowInsets.systemBars }
            @Suppress("UNCHECKED_CAST")
            val barInsets = barsOf as (Composer, Int) -> WindowInsets

            // In MAP mode, only horizontal system-bar padding is applied, and only when isCompact
            // is false with sizeClass 1 or isCompact is true with sizeClass 3, since && binds
            // before ||. For example, isCompact true with sizeClass 1 gets no padding.
            if (mapModeState.value === ScreenMode.MAP) {
                composer.startReplaceableGroup(825020584)
                if (!isCompact && sizeClass == 1 || isCompact && sizeClass == 3) {
                    composer.startReplaceableGroup(825187085)
                    val padArg = barInsets.invoke(composer, 0)
                    val sides = WindowInsetsSides.Horizontal
                    modifierVal = modifierVal.windowInsetsPadding(padArg.only(sides))
                    composer.endReplaceableGroup()
                } else {
                    // Opening and closing an empty group for the no-padding case gives this branch
                    // its own key. Switching branches then replaces the group instead of reusing
                    // the padding branch's slots.
                    composer.startReplaceableGroup(825847323)
                    composer.endReplaceableGroup()
                }
                composer.endReplaceableGroup()
            } else {
                // Every mode other than MAP pads all system-bar sides, top and bottom included.
                composer.startReplaceableGroup(825949375)
                modifierVal = modifierVal.windowInsetsPadding(barInsets.invoke(composer, 0))
                composer.endReplaceableGroup()
            }
            // The padding is chained after fillMaxSize, so the scaffold fills the box and its
            // content is inset within it.
            val outerModifier = base.then(modifierVal)
            val colorsOf: @Composable () -> NavigationSuiteColors = { NavigationSuiteDefaults.colors() }
            @Suppress("UNCHECKED_CAST")
            val colors = (colorsOf as (Composer, Int) -> NavigationSuiteColors).invoke(composer, 0)

            // The items action is rebuilt when either state object changes. Using or means both
            // changed calls always run, which keeps the slot reads in order.
            val observer = composer.changed(mapModeState) or composer.changed(cameraState)
            var piiValue: Any? = composer.rememberedValue()
            if (observer || piiValue === o4) {
                piiValue = StateAction(25, mapModeState, cameraState)
                composer.updateRememberedValue(piiValue)
            }
            // The remembered object serves as the NavigationSuiteScope receiver lambda that
            // declares the scaffold's navigation items.
            @Suppress("UNCHECKED_CAST")
            val layoutHost = piiValue as NavigationSuiteScope.() -> Unit

            // composableLambda under key 586115125, with tracking on, wraps the column so the
            // scaffold can invoke it as a composable. A new MapContentColumn is built each time
            // this branch runs.
            val content = composableLambda(
                composer, 586115125, true,
                MapContentColumn(
                    modifier, speedState, backgroundModifier, paddingValues, onMapClick, onLongClick,
                    titleState, coroutineScope, mapStyle, manager, mapModeState, cameraPositionState,
                    coroutineContext
                )
            )
            // Passing state = mapStyle ties the scaffold's navigation to the same
            // NavigationSuiteScaffoldState that MapContentColumn hands to PairAction.
            val scaffold: @Composable () -> Unit = {
                NavigationSuiteScaffold(layoutHost, outerModifier, replacement2, colors, state = mapStyle) {
                    content.invoke(currentComposer, 0)
                }
            }
            @Suppress("UNCHECKED_CAST")
            (scaffold as (Composer, Int) -> Unit).invoke(composer, 0)
        } else {
            // Taken when shouldExecute returns false, so the previous layout is kept as it is.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
