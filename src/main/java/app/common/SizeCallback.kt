package app.common

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import app.journey3.LoadingScreen

/**
 * A SubcomposeLayout measure policy that reports a size into state and places nothing. Written
 * from its one call (HistoryScreen, kind 4): it measures the journey list's two-line day header
 * template (LoadingScreen) so the list can size its sticky header from it.
 */
class SizeCallback(val state: MutableState<Size>, val kind: Int) : (SubcomposeMeasureScope, Constraints) -> MeasureResult {
    override fun invoke(scope: SubcomposeMeasureScope, constraints: Constraints): MeasureResult {
        val placeables = scope.subcompose(kind) { LoadingScreen() }.map { it.measure(constraints) }
        val size = Size(placeables.maxOfOrNull { it.width }?.toFloat() ?: 0f, placeables.sumOf { it.height }.toFloat())
        if (state.value != size) state.value = size
        return scope.layout(0, 0) {}
    }
}
