/*
 * Renders the history destination. It remembers a size, lets a SubcomposeLayout measure
 * LoadingScreen through measureContentSize, and scales one packed component of that size by 1.5.
 * That height goes, with the list inputs, to MapScreenLambda, which becomes the content of a
 * ScrollTopBar titled with the history string. Remembered slots are matched by call order, so the
 * rememberedValue calls must keep their order between recompositions.
 */
package app.compose.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Constraints
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.journey.measureContentSize
import app.journey3.LoadingScreen
import app.journey4.JourneyViewModel
import app.ui7.ScrollTopBar
import luo.gpstracker.R

/** Calls a composable from this compiled-form code through a composable lambda (see the GUIDE). */
@Suppress("UNCHECKED_CAST")
private fun <T> composed(composer: Composer, block: @Composable () -> T): T = (block as (Composer, Int) -> T).invoke(composer, 0)

/**
 * TopAppBarScrollBehavior is experimental Material3 API, so its use needs this opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
class HistoryScreen(
    private val scrollBehavior: TopAppBarScrollBehavior,
    private val modifier: Modifier,
    private val navController: NavHostController,
    private val listState: LazyListState,
    private val stateHolder: JourneyViewModel
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Any {

    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int): Any {
        val empty = Composer.Empty
        var sizeHolder = composer.rememberedValue()
        // On first composition the slot is Composer.Empty, so a fresh state is created and stored.
        if (sizeHolder === empty) {
            // Size(0L) gives a non-null zero size before any measurement, which the non-null read
            // below relies on.
            sizeHolder = mutableStateOf<Size?>(Size(0L))
            composer.updateRememberedValue(sizeHolder)
        }
        @Suppress("UNCHECKED_CAST")
        val sizeState = sizeHolder as MutableState<Size?>
        // The measure policy is remembered so it is built only once, not on every recomposition.
        var onSizeChanged = composer.rememberedValue()
        if (onSizeChanged === empty) {
            // It measures the list's two-line day header template (LoadingScreen).
            onSizeChanged = measureContentSize(sizeState) { LoadingScreen() }
            composer.updateRememberedValue(onSizeChanged)
        }
        // Reading sizeState.value afterwards subscribes this composition to it, so a later size
        // update recomposes it.
        composed(composer) { SubcomposeLayout(measurePolicy = onSizeChanged as SubcomposeMeasureScope.(Constraints) -> MeasureResult) }
        val size = sizeState.value!!.packedValue
        // changed compares the packed Long with the previous composition's value, so the scaled
        // height is recomputed only when the size differs.
        val sizeChanged = composer.changed(size)
        var scaledHolder = composer.rememberedValue()
        // For example, if the low 32 bits hold 40f, the remembered height becomes 60f.
        if (sizeChanged || scaledHolder === empty) {
            // second packed component (low 32 bits), scaled by 1.5
            scaledHolder = Float.fromBits((size and 0xffffffffL).toInt()) * 1.5f
            composer.updateRememberedValue(scaledHolder)
        }
        // The height is stored boxed, so it is read back through Number.
        val scaledHeight = (scaledHolder as Number).toFloat()
        // The title is resolved from string resources on each composition.
        val title = composed(composer) { stringResource(R.string.history) }
        // HistoryContent, the journey list under the bar, is MapScreenLambda's kind 0
        @Suppress("UNCHECKED_CAST")
        val content = MapScreenLambda(modifier, navController, listState, scaledHeight, stateHolder) as @Composable () -> Unit
        composed(composer) { ScrollTopBar(scrollBehavior, title, content) }
        return Unit
    }
}
