/*
 * Builds the scaffold's content: a full-size box holding a centred full-size column, with the map
 * screen in a weighted slot and an optional footer banner below it. invoke decides whether the
 * body runs at all. columnContent then remembers two callback objects, each keyed on the states or
 * scope it closes over. As a result, recomposition hands MapScreen the same instances until those
 * inputs change.
 */
package app.maps

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

import app.reflect.MapScreenContent

import composition.PairAction

import extras.FooterBanner

import kotlinx.coroutines.CoroutineScope

/**
 * Called as a composable lambda with the composer and the changed-flags Int. The constructor
 * fields are forwarded unchanged into MapScreen or read as state, and none of them is written
 * here.
 */
@OptIn(InternalComposeApi::class)
class MapContentColumn(
    val modifier: SnackbarHostState,
    val columnScope: ScrollState,
    val contentModifier: SnackbarHostState,
    val paddingValues: LazyListState,
    val onMapClick: NavHostController,
    val onLongClick: NavHostController,
    val titleState: MutableState<String?>,
    val scope: CoroutineScope,
    val mapStyle: NavigationSuiteScaffoldState,
    val coroutineContext: Any?,
    val mapModeState: MutableState<ScreenMode>,
    val cameraState: State<Boolean>,
    val trackingState: MutableState<Boolean>
) : (Any?, Any?) -> Any? {

    override fun invoke(o: Any?, o1: Any?): Any? {
        // Both casts throw ClassCastException if the caller passes anything other than a Composer
        // and an Int.
        val composer = o as Composer
        val intValue = o1 as Int
        // The low two bits equal 2 when the caller reports nothing changed and no forced
        // recomposition, and any other value counts as changed. Bit 0 goes on as the force flag,
        // so only a value of 2 can let the runtime skip to the group's end.
        if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
            // Full-size box holding a full-size column
            val box: @Composable () -> Unit = {
                Box(Modifier.fillMaxSize(), Alignment.TopStart) {
                    Column(Modifier.fillMaxSize(), Arrangement.Top, Alignment.CenterHorizontally) {
                        // weight(1f, fill = true) gives the map screen all the height the column
                        // has left after its unweighted child, the banner when it is shown.
                        columnContent(Modifier.weight(1.0f, true), currentComposer)
                    }
                }
            }
            @Suppress("UNCHECKED_CAST")
            (box as (Composer, Int) -> Unit).invoke(composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    private fun columnContent(weightElem: Modifier, composer: Composer) {
            // Reading both state values here subscribes this scope to them, so a new mode or title
            // recomposes it.
            val mapMode = mapModeState.value
            val titleVal = titleState.value
            val titleChanged = composer.changed(titleState)
            var nullCap1: Any? = composer.rememberedValue()
            val empty = Composer.Empty
            // The title action is recreated only when titleState changes, so MapScreen otherwise
            // keeps getting the same instance.
            if (titleChanged || nullCap1 === empty) {
                nullCap1 = TitleAction(titleState, 0)
                composer.updateRememberedValue(nullCap1)
            }
            // Both remembered objects are cast to () -> Unit and passed to MapScreen as its two
            // callbacks after the title.
            val cap1 = nullCap1 as () -> Unit
            // changedInstance compares scope by identity and changed compares mapStyle by
            // equality. Using or instead of || makes both calls run every time, which keeps the
            // composer's slot reads in a fixed order.
            val comp_ = composer.changedInstance(scope)
            val comp_2 = comp_ or composer.changed(mapStyle)
            var nullCap2: Any? = composer.rememberedValue()
            if (comp_2 || nullCap2 === empty) {
                nullCap2 = PairAction(21, scope, mapStyle)
                composer.updateRememberedValue(nullCap2)
            }
            val cap2 = nullCap2 as () -> Unit

            val home: @Composable () -> Unit = {
                MapScreenContent.MapScreen(
                    weightElem, modifier, columnScope, contentModifier, paddingValues,
                    mapMode, onMapClick, onLongClick, titleVal, cap1, cap2,
                    coroutineContext
                )
            }
            @Suppress("UNCHECKED_CAST")
            (home as (Composer, Int) -> Unit).invoke(composer, 0)

            // The banner shows only while both the camera flag and the tracking flag are false.
            // For example, camera false with tracking true takes the empty group and hides it.
            if (!cameraState.value && !trackingState.value) {
                // Each branch opens its own group key, so the runtime tells them apart and drops
                // the banner's slots when the branch flips.
                composer.startReplaceableGroup(295835635)
                FooterBanner.show(null, composer, 0)
            } else {
                composer.startReplaceableGroup(282378225)
            }
            // Closes the banner group.
            composer.endReplaceableGroup()
    }
}
