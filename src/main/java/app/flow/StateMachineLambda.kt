package app.flow

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Several suspend lambdas sharing one class: [identityHashCode] selects the body,
 * [label] is the value that the preference bodies store.
 */
class StateMachineLambda(var label: Int, completion: Any?, val identityHashCode: Int) : suspend (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(state: Any?) {
        // State must match the selected body's type; otherwise the cast throws ClassCastException.
        // A selector outside 0 to 7 writes nothing.
        when (identityHashCode) {
            0 -> (state as MutablePreferences)[SettingsRepository.evSpeedometerColor] = label
            1 -> (state as MutablePreferences)[SettingsRepository.overlaySpeedAlpha] = label
            2 -> (state as MutablePreferences)[SettingsRepository.overlaySpeedColor] = label
            3 -> (state as MutablePreferences)[SettingsRepository.overlaySpeedPositionX] = label
            4 -> (state as MutablePreferences)[SettingsRepository.overlaySpeedPositionY] = label
            5 -> (state as MutablePreferences)[SettingsRepository.overlaySpeedSize] = label
            6 -> (state as MutablePreferences)[SettingsRepository.speedViewGpsColor] = label
            7 -> (state as MutablePreferences)[SettingsRepository.sportSpeedometerColor] = label
        }
    }
}
