package app.flow

import arrays.ArrayFactory
import flow.BroadcastFlow
import app.flow2.Flow
import app.flow2.FlowCollector
import flow.OperatorFlow
import flowinternal.Combining
import flowinternal.SafeCollector
import relay.RelayCollector
import streams.StreamFlow
import tasks.CombineTransform
import kotlin.coroutines.coroutineContext

// A single Flow class whose behaviour is chosen by `kind`; `delegate` holds
// whatever that kind reads from (an upstream flow, an array, a value or a block).
class SwitchSuspendAdapter(
    val delegate: Any?,
    val kind: Int,
) : Flow {
    /**
     * A bare block always gets kind 6, so it runs through the SafeCollector branch.
     */
    constructor(block: suspend FlowCollector.() -> Unit) : this(block, 6)

    /**
     * Each kind casts delegate to a fixed type, so a delegate of the wrong type fails with
     * ClassCastException only when collected. Any kind outside 0 to 10, negatives included, takes
     * the relay path.
     */
    override suspend fun collect(collector: FlowCollector) {
        when (kind) {
            0 -> {
                (delegate as InputFlow).collect(MappingCollector(collector, 16))
            }

            1 -> {
                (delegate as DerivedFlow).collect(MappingCollector(collector, 17))
            }

            2 -> {
                (delegate as CachedFlow).collect(MappingCollector(collector, 18))
            }

            3 -> {
                (delegate as CachedFlow).collect(MappingCollector(collector, 19))
            }

            4 -> {
                // Elements go out in array order, one emit each; an empty array completes without
                // emitting.
                for (v in (delegate as Array<Any?>)) {
                    collector.emit(v)
                }
            }

            5 -> {
                // The delegate is emitted exactly once as it is, even when it is null.
                collector.emit(delegate)
            }

            6 -> {
                // Runs the block against a collector bound to the current context.
                val safeCollector = SafeCollector(collector, coroutineContext)
                // The finally releases the collector even when the block throws or is cancelled.
                try {
                    (delegate as suspend FlowCollector.() -> Unit).invoke(safeCollector)
                } finally {
                    safeCollector.releaseIntercepted()
                }
            }

            7 -> {
                val flows = delegate as Array<Flow>
                Combining.combine(collector, ArrayFactory(flows, 19), CombineTransform(3, null, 0), flows)
            }

            8 -> {
                (delegate as OperatorFlow).collect(MappingCollector(collector, 26))
            }

            9 -> {
                (delegate as BroadcastFlow).collect(MappingCollector(collector, 28))
            }

            10 -> {
                (delegate as StreamFlow).collect(MappingCollector(collector, 29))
            }

            else -> {
                (delegate as OperatorFlow).collect(RelayCollector(collector, 1))
            }
        }
    }

}
