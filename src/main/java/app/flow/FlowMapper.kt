package app.flow

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// The stored preferences mapped to one setting: DefaultsLoader's kind picks it, with its default;
// typed by the value its stateIn starts from.
class FlowMapper(private val upstream: Flow<Preferences>, private val kind: Int) : Flow<Nothing> {
    override suspend fun collect(collector: FlowCollector<Nothing>) {
        upstream.collect(DefaultsLoader(collector, kind))
    }
}
