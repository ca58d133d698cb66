package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// A setting read through IndexedFlowWrapper, typed by the value its stateIn starts from.
class RxStream(private val upstream: Flow<*>, private val kind: Int) : Flow<Nothing> {
    override suspend fun collect(collector: FlowCollector<Nothing>) {
        IndexedFlowWrapper(upstream, kind).collect(collector as FlowCollector<Any?>)
    }
}
