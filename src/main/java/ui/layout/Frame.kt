/*
 * Holds a content callback and padding together with the lists that collect LabelLayer entries;
 * equality depends only on content and padding.
 */
package ui.layout

import android.graphics.RectF
import state.LayerConsumer
import state.MutableState

class Frame(
    val content: (Any?, Any?) -> Unit,
    val padding: Padding
) {
    /**
     * entries and visibleEntries share one list instance, so a layer added through onAdd appears
     * in both.
     */
    val state = MutableState().apply {
        source = content
        val added = ArrayList<LabelLayer>()
        entries = added
        visibleEntries = added
        // layers passed to the callback go into the shared list
        onAdd = LayerConsumer(added::add)
    }
    val items = ArrayList<LabelLayer>()
    /**
     * Copied while items is still empty, so snapshot starts empty and does not follow later
     * changes to items.
     */
    val snapshot = ArrayList<LabelLayer>().apply { addAll(items) }
    val bounds = RectF()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Frame) return false
        if (content != other.content) return false
        if (padding != other.padding) return false
        return true
    }

    override fun hashCode(): Int {
        var result = content.hashCode()
        // fixed size values of the frame also enter the hash
        result = 31 * result + 8f.hashCode()
        result = 31 * result + 8f.hashCode()
        result = 31 * result + 8f.hashCode()
        result = 31 * result + 16f.hashCode()
        result = 31 * result + padding.hashCode()
        return result
    }

}
