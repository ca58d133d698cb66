/*
 * Handles one pointer gesture. A press that ends or is cancelled before the long-press timeout
 * calls onDismiss, while a long press takes over a horizontal drag that rewrites offsetState and
 * locks onto targetState when near it. The drag claims swipeState as LEFT and sets isDragging. On
 * release it launches a commit of the final offset in listState's viewModelScope, and a finally
 * block then resets both flags.
 */
package ui.gesture

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.lifecycle.viewModelScope
import kotlin.math.abs
import kotlinx.coroutines.launch

class SwipeDismissJob(
    val onDismiss: () -> Unit,
    val haptics: HapticFeedback,
    val listState: ScrollStateHolder,
    val threshold: Float,
    val targetState: MutableState<Float>,
    val swipeState: MutableState<SwipeState>,
    val isDragging: MutableState<Boolean>,
    val offsetState: MutableFloatState,
    val settling: MutableState<Boolean>,
) {

    // A tap calls onDismiss; a long press starts a horizontal drag that adjusts offsetState,
    // snapping to targetState when close to it.
    suspend fun AwaitPointerEventScope.run() {
        val down = awaitFirstDown(requireUnconsumed = true)
        val targetId = down.id
        down.consume()
        val longPress = awaitLongPressOrCancellation(targetId)
        if (longPress == null) {
            onDismiss()
            return
        }
        // A drag starts only when no swipe is active or a LEFT one already is; any other state
        // ignores the long press without dismissing.
        if (swipeState.value != SwipeState.NONE && swipeState.value != SwipeState.LEFT) {
            return
        }
        isDragging.value = true
        swipeState.value = SwipeState.LEFT
        // Haptic failures are swallowed so that they can never abort the gesture.
        try {
            haptics.performHapticFeedback(HapticFeedbackType.LongPress)
        } catch (_: Throwable) {
        }

        try {
            val initialOffset = offsetState.floatValue
            longPress.consume()
            var hapticFired = false
            // The offset is always recomputed from initialOffset and the total drag, so after
            // pushing past a clamp limit the finger must travel back the whole excess before the
            // value moves.
            var accumulated = 0.0f

            while (true) {
                val event = awaitPointerEvent(PointerEventPass.Main)
                // Consuming every pressed change keeps other gesture handlers from also reacting
                // to this drag.
                event.changes.forEach { if (it.pressed) it.consume() }
                // If the original pointer is missing from the event, the last change is tracked
                // instead.
                val item = event.changes.firstOrNull { it.id == targetId } ?: event.changes.last()
                if (!item.pressed) {
                    settling.value = true
                    val value = offsetState.floatValue
                    // The commit runs in the view model's scope, so it is not cancelled when this
                    // pointer-input coroutine ends.
                    listState.viewModelScope.launch(block = CommitValueJob(listState, value, null, 1))
                    isDragging.value = false
                    break
                }

                val delta = item.position.x - item.previousPosition.x
                if (delta != 0.0f) {
                    accumulated += delta
                    // Each px of rightward drag lowers the value by 1/900. For example, start 2.0
                    // and a 90 px drag right gives 1.9. The result is clamped to [1.5, threshold],
                    // and coerceIn throws if threshold is below 1.5.
                    var result = (initialOffset - 0.0011111111f * accumulated).coerceIn(1.5f, threshold)
                    val snapValue = targetState.value
                    // Within 0.015 of the snap point the value locks to it. The tick fires once
                    // per entry into that window, and leaving the window re-arms it.
                    if (abs(result - snapValue) <= 0.015f) {
                        if (!hapticFired) {
                            try {
                                haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                            } catch (_: Throwable) {
                            }
                            hapticFired = true
                        }
                        result = snapValue
                    } else {
                        hapticFired = false
                    }
                    // Writing only on change avoids state writes and recompositions for zero net
                    // movement.
                    if (result != offsetState.floatValue) {
                        offsetState.floatValue = result
                    }
                }
            }

            // Reached only through the release break; cancellation skips this and goes straight to
            // finally.
            try {
                haptics.performHapticFeedback(HapticFeedbackType.Confirm)
            } catch (_: Throwable) {
            }
        } finally {
            // Runs on release and on cancellation alike, so swipeState is always freed for the
            // next gesture.
            swipeState.value = SwipeState.NONE
            isDragging.value = false
        }
    }
}
