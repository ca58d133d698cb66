package app.chart

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/** Which way the journey playback's speed strip runs. */
enum class ChartOrientation { Horizontal, Vertical }

/**
 * The journey playback's speed strip, written from its calls in both playback screens (the
 * compiled forms call it as android.support.v4.media.session.b_2.e; its restart lambda is
 * ComposableLambdaB): the speeds as a colour gradient with a thumb at point [selected]
 * (GradientStripDrawer); a drag along it picks a point ([onSelect], SliderIndexHandler) and its end
 * runs [onRelease] (PointerHandler).
 */
@Composable
fun GradientSlider(
    modifier: Modifier,
    speeds: List<Float>,
    selected: Int,
    onSelect: (Int) -> Unit,
    onRelease: () -> Unit,
    orientation: ChartOrientation,
    strokeWidth: Dp,
    thumbRadius: Dp,
) {
    val density = LocalDensity.current
    val inset = with(density) { thumbRadius.toPx() }
    val stroke = with(density) { strokeWidth.toPx() }
    val steps = speeds.lastIndex
    val thumbColor = MaterialTheme.colorScheme.primary
    // The drag handler stays while the track and the sizes do, so a drag goes on as the thumb moves.
    val handler = remember(speeds, orientation, inset, onSelect, onRelease) {
        PointerHandler(onRelease, orientation, inset, steps, onSelect, selected)
    }
    // It fills what its caller leaves it: the rest of the column, or the row's weight.
    Canvas(modifier.fillMaxSize().pointerInput(speeds, orientation, handler)) {
        // A gradient needs two stops: a track of one point shows no strip.
        if (steps > 0) GradientStripDrawer(orientation, inset, speeds, stroke, selected, steps, thumbColor)(this)
    }
}
