package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

// A single Flow class whose behaviour is chosen by `kind`; `delegate` holds
// whatever that kind reads from (an upstream flow, an array, a value or a block).
class SwitchSuspendAdapter(
    val delegate: Any?,
    val kind: Int,
) : Flow<Nothing> {
    /**
     * A bare block always gets kind 6, so it runs through kotlinx's flow {}.
     */
    constructor(block: suspend FlowCollector<Any?>.() -> Unit) : this(block, 6)

    /**
     * Each kind casts delegate to a fixed type, so a delegate of the wrong type fails with
     * ClassCastException only when collected. Kinds 0 to 3 are the settings' colours (a stored
     * colour int as a Compose Color, SettingsFlowMapper 16 to 19); kinds 4 to 6 are kotlinx's
     * asFlow, flowOf and flow {}. Its other kinds, relays of library flows, went with the library.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Nothing>) {
        val collector = collector as FlowCollector<Any?>
        when (kind) {
            0 -> {
                (delegate as Flow<Any?>).collect(SettingsFlowMapper(collector, 16))
            }

            1 -> {
                (delegate as Flow<Any?>).collect(SettingsFlowMapper(collector, 17))
            }

            2 -> {
                (delegate as Flow<Any?>).collect(SettingsFlowMapper(collector, 18))
            }

            3 -> {
                (delegate as Flow<Any?>).collect(SettingsFlowMapper(collector, 19))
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
                flow(delegate as suspend FlowCollector<Any?>.() -> Unit).collect(collector)
            }
        }
    }

}
