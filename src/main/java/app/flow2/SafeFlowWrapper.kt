/*
 * Collects the origin flow through a kind-0 SafeCollector with a fresh holder per collect call, so
 * equal consecutive values pass only once.
 */
package app.flow2

import app.coroutine.NullMarker
import kotlin.jvm.internal.Ref

class SafeFlowWrapper(
    val originCollector: Flow<Any?>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val holder = Ref.ObjectRef<Any?>()
        holder.element = NullMarker
        originCollector.collect(SafeCollector(this, holder, collector))
    }
}
