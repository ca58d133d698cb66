/*
 * Holds registered requester nodes; bringIntoView asks each in turn, suspending on each, to bring
 * the same possibly-null rectangle into view.
 */
package app.maps.view

import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.relocation.bringIntoView

internal class BringIntoViewRequesterImpl {
    val requesters = mutableVectorOf<BringIntoViewRequesterNode>()

    suspend fun bringIntoView(rect: Rect?) {
        requesters.forEach { node ->
            node.bringIntoView { rect }
        }
    }
}
