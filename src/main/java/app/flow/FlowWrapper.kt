@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import app.menu.AnchorCache
import app.tracking.ActivityProcessor
import app.tracking.DefaultLocationStore
import app.ui5.RetryPolicy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catchImpl
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * source and action must match the types cast in the branch chosen by mode, or collect throws
 * ClassCastException. Every mode other than 0 to 3 takes the AnchorCache branch.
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

            1 -> {
                val retryPolicy = action as RetryPolicy
                var attempt: Long = 0
                // Re-collect the upstream flow for as long as the retry policy accepts the failure
                @Suppress("UNCHECKED_CAST")
                var failure: Throwable? = (source as Flow<Any?>).catchImpl(collector)
                // catchImpl returns the upstream failure, or null once the upstream completes,
                // which ends the loop. The first retry decision sees attempt 0, and a declined
                // retry rethrows that same failure.
                while (failure != null) {
                    if (!retryPolicy.shouldRetry(collector, failure, attempt)) throw failure
                    attempt++
                    @Suppress("UNCHECKED_CAST")
                    failure = (source as Flow<Any?>).catchImpl(collector)
                }
            }

            2 -> {
                @Suppress("UNCHECKED_CAST")
                val sources = source as Array<Flow<Any?>>
                // No combined value is emitted until every source has emitted at least once.
                @Suppress("UNCHECKED_CAST")
                collector.combineInternal(
                    sources,
                    ii.r0_2.a as () -> Array<Any?>?,
                    ii.d0_2(null, action as DefaultLocationStore, 1) as suspend FlowCollector<Any?>.(Array<Any?>) -> Unit
                )
            }

            3 -> {
                @Suppress("UNCHECKED_CAST")
                val sources = source as Array<Flow<Any?>>
                // This differs from mode 2 only in the action type and the number passed to
                // ii.d0_2.
                @Suppress("UNCHECKED_CAST")
                collector.combineInternal(
                    sources,
                    ii.r0_2.a as () -> Array<Any?>?,
                    ii.d0_2(null, action as ActivityProcessor, 2) as suspend FlowCollector<Any?>.(Array<Any?>) -> Unit
                )
            }

            else -> {
                val cache = action as AnchorCache
                @Suppress("UNCHECKED_CAST")
                (source as Flow<Any?>).collect(
                    FlowCollectorAdapter(10, collector, cache)
                )
            }
        }
    }
}
