package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * source and action must match the types cast in the branch chosen by mode, or collect throws
 * ClassCastException.
 */
class FlowWrapper(
    private val mode: Int,
    private val source: Any,
    private val action: Any
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> {
                val tracker = action as SettingsRepository
                @Suppress("UNCHECKED_CAST")
                (source as Flow<Any?>).collect(
                    FlowCollectorAdapter(0, collector, tracker)
                )
            }

        }
    }
}
