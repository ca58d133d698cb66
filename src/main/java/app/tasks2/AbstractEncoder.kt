/*
 * Defines the base for encoder steps: each subclass must implement process over a stream, apply
 * target, range state, change host and list source, while createResult defaults to null.
 */
package app.tasks2

import androidx.datastore.preferences.protobuf.k_2
import app.compose2.ChangeHost
import app.state.ApplyTarget
import app.state.RangeState
import app.state.SlotAnchor

abstract class AbstractEncoder(
    val kind: Int = 0,
    val weight: Int = 0,
) {

    open fun createResult(stream: k_2): SlotAnchor? = null

    abstract fun process(
        stream: k_2,
        state: ApplyTarget,
        range: RangeState,
        host: ChangeHost,
        source: ListSource,
    )

    final override fun toString(): String = this::class.simpleName.orEmpty()
}
