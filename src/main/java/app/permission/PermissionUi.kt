package app.permission

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import luo.gpstracker.R

// The press-and-hold control, written from its parts (no file of the first commit holds it):
// PaintedContent's and ComposeLambdaHandler's calls of SwipeBar, PointerHandler kind 0's press
// gesture, ProgressAnimateSuspend's and FlingContinuation's animateDismiss, ProgressArcDrawer's
// arc, ScaleUpdateContinuation's 2000 ms progress and ProgressResetSuspend's reset.
object PermissionUi {

    /**
     * A round control of [size] dp that runs [content] once it has been held for 2 s; the arc
     * round it fills while held and runs back when let go earlier. A colour of 0 is the theme's:
     * [background] behind the mark, [foreground] the arc.
     */
    @Composable
    fun SwipeBar(modifier: Modifier?, size: Float, background: Long, foreground: Long, content: () -> Unit) {
        val progress = remember { Animatable(0f) }
        val interaction = remember { MutableInteractionSource() }
        val scope = rememberCoroutineScope()
        val next = rememberUpdatedState(content)
        val arc = if (foreground != 0L) foreground else MaterialTheme.colorScheme.error.value.toLong()
        val back = if (background != 0L) Color(background.toULong()) else MaterialTheme.colorScheme.surfaceVariant
        val thickness = with(LocalDensity.current) { 6.dp.toPx() }
        Box(
            (modifier ?: Modifier).size(size.dp)
                .drawBehind(ProgressArcDrawer(arc, progress, thickness))
                .padding(8.dp)
                .background(back, CircleShape)
                .pointerInput(Unit, PointerHandler(interaction, progress, scope, next, 0)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(painterResource(R.drawable.ic_stop_24px), stringResource(R.string.hold_to_stop), Modifier.size((size / 3).dp))
        }
    }

    /**
     * Holds the press at [offset] for [durationMs]: the [progress] runs to 1 on [scope] and then
     * [onComplete] runs; a release before that stops it and runs the progress back to 0, a release
     * after it sets it to 0. The press shows on [interaction].
     */
    suspend fun animateDismiss(
        gestureScope: PressGestureScope,
        offset: Offset,
        interaction: MutableInteractionSource,
        progress: Animatable<Float, AnimationVector1D>,
        durationMs: Int,
        scope: CoroutineScope,
        onComplete: () -> Unit,
    ) {
        val press = PressInteraction.Press(offset)
        interaction.emit(press)
        val job = scope.launch(block = ScaleUpdateContinuation(progress, durationMs, onComplete, 0))
        val released = gestureScope.tryAwaitRelease()
        interaction.emit(if (released) PressInteraction.Release(press) else PressInteraction.Cancel(press))
        if (job.isCompleted) {
            scope.launch(block = ProgressResetSuspend(progress, 0))
        } else {
            job.cancel()
            scope.launch(block = ProgressResetSuspend(progress, 1))
        }
    }
}
