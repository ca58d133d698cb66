package androidx.lifecycle

import androidx.datastore.preferences.core.edit
import app.activity.AngleRange
import app.activity.AppLanguage
import app.activity.ColorScheme
import app.activity.LocationSource
import app.activity.MapFactory
import app.activity.MapType
import app.flow.SettingsViewModel
import app.settings.PreferenceKeys
import kotlinx.coroutines.CoroutineScope

/**
 * The settings view model's launch block that stores an enum setting under its key by name; kind
 * names the setting (3 language, 4 map maker, 5 map type, 7 speed-limit sign, 9 speed range,
 * 10 speedometer).
 */
class ViewModelCoroutineBlock(
    val viewModel: SettingsViewModel,
    val value: Any?,
    completion: Any?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.userDefaults.dataStore.edit {
            when (kind) {
                3 -> it[PreferenceKeys.APP_LANGUAGE] = (value as AppLanguage).name
                4 -> it[PreferenceKeys.LOCK] = (value as MapFactory).name
                5 -> it[PreferenceKeys.MAP_TYPE] = (value as MapType).name
                7 -> it[PreferenceKeys.COLOR_SCHEME] = (value as ColorScheme).name
                9 -> it[PreferenceKeys.ANGLE_RANGE] = (value as AngleRange).name
                else -> it[PreferenceKeys.LOCATION_SOURCE] = (value as LocationSource).name
            }
        }
    }
}
