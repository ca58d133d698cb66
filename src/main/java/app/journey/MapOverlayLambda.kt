/*
 * Provides the playback button icon and a measure policy for subcomposition layouts. The policy
 * subcomposes the given content under a fixed slot id and measures its first measurable with the
 * incoming constraints. It then writes the resulting pixel size into the shared state and reports
 * a 0 by 0 layout that places nothing, so the content is measured but never drawn.
 */
package app.journey

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import luo.gpstracker.R

/** Play/pause button icon: pause while playing, play otherwise. */
@Composable
fun PlaybackIcon(state: MutableState<Boolean>) {
    // Reading the state here makes the icon recompose when playback starts or stops.
    val isPlaying = state.value

    Icon(
        painterResource(if (isPlaying) R.drawable.ic_pause_24px else R.drawable.ic_play_arrow_24px),
        "Fit Screen",
        Modifier.size(24.dp),
    )
}

/** Measure policy that measures [content] only to store its size in [state]; nothing is placed. */
fun measureContentSize(
    state: MutableState<Size?>,
    content: @Composable () -> Unit,
): SubcomposeMeasureScope.(Constraints) -> MeasureResult = { constraints ->
    val measurable = subcompose("measure", content).first()

    val placeable = measurable.measure(constraints)

    state.value = Size(placeable.width.toFloat(), placeable.height.toFloat())

    layout(0, 0, emptyMap()) { }
}
