package flow

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.flow.SettingsViewModel
import app.flow.StageSuspendLambda
import kotlinx.coroutines.CoroutineScope

// Written from its calls (app/permission/SettingsChangeHandler.kt, the settings' switches): stores
// a switch's value by its index. Only index 14 has a caller that builds, the record page's
// start-with-app switch (SettingsChangeHandler 13); it writes record_start_with_app
// (StageSuspendLambda stage 4), which LocationService reads at start.
class ToggleUpdateContinuation(val viewModel: SettingsViewModel, val value: Boolean, completion: Any?, val index: Int) :
    suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        if (index == 14) viewModel.userDefaults.dataStore.edit(StageSuspendLambda(value, null, 4) as suspend (MutablePreferences) -> Unit)
    }
}
