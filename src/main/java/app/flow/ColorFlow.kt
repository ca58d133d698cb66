package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// A stored colour int mapped to a Compose Color: selector 0 to 3 picks SettingsFlowMapper 16 to 19.
class ColorFlow(private val upstream: Flow<Any?>, private val selector: Int) : Flow<Nothing> {
    override suspend fun collect(collector: FlowCollector<Nothing>) {
        upstream.collect(SettingsFlowMapper(collector as FlowCollector<Any?>, 16 + selector))
    }
}
