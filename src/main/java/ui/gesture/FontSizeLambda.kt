package ui.gesture

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.flow.FloatSuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Kind 0 writes fontSize through FloatSuspendLambda with selector 3 (the box offset, default 0);
 * any other kind uses 2 (the screen ratio, default 2.4568627), as the reset's values need. edit
 * suspends until the change is stored.
 */
@Suppress("UNCHECKED_CAST")
class FontSizeLambda(private val viewModel: SettingsViewModel, private val fontSize: Float, private val kind: Int) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                viewModel.userDefaults.dataStore.edit(FloatSuspendLambda(fontSize, null, 3) as suspend (MutablePreferences) -> Unit)
            }
                else -> {
                viewModel.userDefaults.dataStore.edit(FloatSuspendLambda(fontSize, null, 2) as suspend (MutablePreferences) -> Unit)
            }
        }
    }
}
