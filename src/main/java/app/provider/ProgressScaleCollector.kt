/*
 * Runs one gesture in a pointer input scope. After the first down it multiplies each event's zoom
 * into a running scale until the pinch passes touch slop. From then on it reports each zoom other
 * than 1 and consumes moved pointers. The loop ends once another handler consumes a change or
 * every pointer is up.
 */
package app.provider

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.positionChange
import app.coroutine4.ContentLambda

// Reports the centroid and zoom factor of a pinch once it has moved past the touch slop.
class ProgressScaleCollector(val onProgress: ContentLambda) : suspend (AwaitPointerEventScope) -> Unit {

	override suspend fun invoke(scope: AwaitPointerEventScope) {
		val threshold = scope.viewConfiguration.touchSlop
		var scale = (1.0).toFloat()
		var stage = 0

		scope.awaitFirstDown(requireUnconsumed = false)

		do {
			val event = scope.awaitPointerEvent(PointerEventPass.Main)
			val changes = event.changes

			var consumed = false
			for (item in changes) {
				if (item.isConsumed) {
					consumed = true
					break
				}
			}

			if (!consumed) {
				val current = event.calculateCentroidSize(true)
				val previous = event.calculateCentroidSize(false)
				// Centroid size is the mean distance of the pressed pointers from their centroid,
				// so it is 0 with one finger. In that case zoom stays 1 instead of dividing by
				// zero.
				val zoom = if (current == 0.0f || previous == 0.0f) 1.0f else current / previous
				if (stage == 0) {
					scale *= zoom
					// Example: with a slop of 8 and a previous span of 100, scale must move
					// outside 0.92 to 1.08 before reporting starts, and the crossing event is
					// itself reported.
					if (Math.abs(1 - scale) * event.calculateCentroidSize(false) > threshold) {
						stage = 1
					}
				}

				if (stage != 0) {
					val center = event.calculateCentroid(false)
					if (zoom != 1.0f) {
						onProgress(center, zoom)
					}
					for (item in changes) {
						if (item.positionChange() != Offset.Zero) { item.consume() }
					}
				}
			}
		} while (!consumed && changes.any { it.pressed })
	}
}
