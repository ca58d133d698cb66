package ui.gesture

import androidx.datastore.preferences.core.edit
import app.flow.FloatSuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Kind 0 writes fontSize through FloatSuspendLambda with selector 2; any other kind uses 3. edit
 * suspends until the change is stored.
 */
class FontSizeLambda(private val viewModel: SettingsViewModel, private val fontSize: Float, private val kind: Int) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                viewModel.userDefaults.dataStore.edit(FloatSuspendLambda(fontSize, 2))
            }
                else -> {
                viewModel.userDefaults.dataStore.edit(FloatSuspendLambda(fontSize, 3))
            }
        }
    }
}
