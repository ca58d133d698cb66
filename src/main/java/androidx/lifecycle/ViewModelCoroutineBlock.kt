package androidx.lifecycle

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.activity.CoordinateFormat
import app.activity.DisplayMode
import app.activity.TemperatureUnit
import app.activity.ThemeMode
import app.coroutines.ContinuationBlock
import luo.gpstracker.defaults.types.ActivityType
import app.flow.SettingsViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The settings view model's launch block that stores an enum setting under its key by name, through
 * ContinuationBlock's write for it; kind names the setting (3 language, 4 map maker, 5 map type,
 * 7 speed-limit sign, 9 speed range, 10 speedometer; 0 picks the setting by the value's type).
 */
class ViewModelCoroutineBlock(
    val viewModel: SettingsViewModel,
    val value: Any?,
    completion: Any?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val caseId = when (kind) {
            3 -> 5
            4 -> 10
            5 -> 11
            7 -> 7
            9 -> 12
            0 -> when (value) {
                is ActivityType -> 3
                is CoordinateFormat -> 8
                is DisplayMode -> 9
                is TemperatureUnit -> 14
                is ThemeMode -> 15
                else -> 16
            }
            else -> 16
        }
        viewModel.userDefaults.dataStore.edit(ContinuationBlock(value, null, caseId) as suspend (MutablePreferences) -> Unit)
    }
}
