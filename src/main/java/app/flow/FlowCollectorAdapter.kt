package app.flow

import androidx.compose.ui.graphics.toArgb
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

// A single FlowCollector class whose handling of each value is chosen by `kind`;
// `delegate` and `holder` are the two objects that kind works with.
class FlowCollectorAdapter(
    val kind: Int,
    val delegate: Any,
    val holder: Any,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // A missing index falls back to the first entry's value, converted with
                // toArgb.
                val preferredJob = (value as Preferences)[PrefKeys.INDEX_KEY]
                    ?: (holder as SettingsRepository).colorOptions.first().toArgb()

                (delegate as FlowCollector<Any?>).emit(preferredJob)

            }

        }
    }
}
