/*
 * Runs one settings write inside a coroutine, chosen by mode, using the given enabled flag; modes
 * 14 and 17 call dedicated save methods on the view model's userDefaults, and any other mode edits
 * userDefaults.dataStore directly.
 */
package app.flow

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope

class SuspendLambda(
    private val repository: Any,
    private val enabled: Boolean,
    private val mode: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * Modes 14 and 17 go through the repository; every other mode is passed on unchanged as the
     * stage that picks the boolean key.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            14 -> {
                // Each branch casts repository to SettingsViewModel, so any other type throws
                // ClassCastException.
                val runtime = repository as SettingsViewModel
                runtime.userDefaults.saveSpeedLimitWarning(enabled)
            }

            17 -> {
                val settingsViewModel = repository as SettingsViewModel
                settingsViewModel.userDefaults.saveMapTraffic(enabled)
            }

            else -> {
                val settingsViewModel = repository as SettingsViewModel
                // edit hands the MutablePreferences to StageSuspendLambda, built with enabled,
                // null and the unchanged mode.
                settingsViewModel.userDefaults.dataStore.edit(
                    StageSuspendLambda(enabled, null, mode) as suspend (MutablePreferences) -> Unit
                )
            }
        }
    }
}
