/*
 * Feeds touch input to block: kind 0 consumes one press, passes its position as a Point, then
 * consumes the later result if it is not null; other kinds pass, for every Initial-pass event, the
 * negation of UiHelpers.allItemsFinished.
 */
package app.flow.collect

import app.flow3.FlowDispatchers
import app.speedometer.ui.UiHelpers
import geometry.Point
import gestures.PressGestures
import input.EventPass
import input.TouchScope

// Shared body of two pointer-input lambdas; kind selects which one runs.
class FlowCollectLambda(
    val kind: Int,
    val block: (Any) -> Unit
) {
    suspend fun invoke(receiver: TouchScope) {
        when (kind) {
            0 -> {
                val change = PressGestures.awaitPress(receiver)
                change.consume()
                val result = change.position
                block.invoke(Point(result))
                val up = FlowDispatchers.withContext(receiver, EventPass.Main)
                up?.consume()
            }
            else -> {
                var flow = receiver.awaitEvent(EventPass.Initial)
                // With no exit condition, this loop is left only through an exception, such as
                // cancellation.
                while (true) {
                    val ready = !UiHelpers.allItemsFinished(flow)
                    block.invoke(ready)
                    flow = receiver.awaitEvent(EventPass.Initial)
                }
            }
        }
    }
}
