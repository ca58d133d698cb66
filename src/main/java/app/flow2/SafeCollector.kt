/*
 * Forwards values to downstream in one of two modes fixed by the constructor. Both modes share a
 * Ref holder with the code that created them: kind 0 keeps the last value passed on in the holder,
 * and kind 1 keeps any failure thrown by downstream.
 */
package app.flow2

import app.coroutine.NullMarker
import kotlin.jvm.internal.Ref

class SafeCollector : FlowCollector<Any?> {
    val kind: Int
    val holder: Ref.ObjectRef<Any?>
    val downstream: FlowCollector<Any?>

    // Passes on only values that differ from the previous one.
    constructor(owner: SafeFlowWrapper, holder: Ref.ObjectRef<Any?>, downstream: FlowCollector<Any?>) {
        kind = 0
        this.holder = holder
        this.downstream = downstream
    }

    // Records a failure of the downstream collector in the holder before rethrowing it.
    constructor(downstream: FlowCollector<Any?>, holder: Ref.ObjectRef<Any?>) {
        kind = 1
        this.downstream = downstream
        this.holder = holder
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val lastValue = holder.element
                // NullMarker means nothing has passed yet, so the first value always goes through,
                // even null. Comparison uses equals, so the sequence 1, 1, 2 sends 1 and then 2.
                if (lastValue === NullMarker || lastValue != value) {
                    holder.element = value
                    downstream.emit(value)
                }
            }
            else -> {
                try {
                    downstream.emit(value)
                } catch (e: Throwable) {
                    holder.element = e
                    throw e
                }
            }
        }
    }
}
