package app.flow

import androidx.datastore.preferences.core.MutablePreferences
import androidx.paging.RemoteMediator
import app.coroutine4.ActionRunnable
import app.state.Coroutines
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext

/**
 * Several suspend lambdas sharing one class: [identityHashCode] selects the body,
 * [label] is the value that the preference bodies store.
 */
class StateMachineLambda(var label: Int, val identityHashCode: Int) : suspend (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(state: Any?) {
        // State must match the selected body's type; otherwise the cast throws ClassCastException.
        when (identityHashCode) {
            0 -> (state as MutablePreferences)[SettingsRepository.evSpeedometerColor] = label
            1 -> (state as MutablePreferences)[SettingsRepository.overlaySpeedAlpha] = label
            2 -> (state as MutablePreferences)[SettingsRepository.overlaySpeedColor] = label
            3 -> (state as MutablePreferences)[SettingsRepository.overlaySpeedPositionX] = label
            4 -> (state as MutablePreferences)[SettingsRepository.overlaySpeedPositionY] = label
            5 -> (state as MutablePreferences)[SettingsRepository.overlaySpeedSize] = label
            6 -> (state as MutablePreferences)[SettingsRepository.speedViewGpsColor] = label
            7 -> (state as MutablePreferences)[SettingsRepository.sportSpeedometerColor] = label
            // Comparing null with LAUNCH_INITIAL_REFRESH is never true, so this body always emits
            // false.
            8 -> {
                // There is no remote mediator, so no initialize action is available.
                val initializeAction: RemoteMediator.InitializeAction? = null
                (state as FlowCollector<Boolean>).emit(initializeAction == RemoteMediator.InitializeAction.LAUNCH_INITIAL_REFRESH)
            }
            else -> {
                // Any selector outside 0 to 8 lands here, so state must be a CoroutineScope or the
                // cast throws.
                val scope = state as CoroutineScope
                // Keep waiting for frames while the scope is active.
                while (scope.coroutineContext.isActive) {
                    // This runs on the caller's context, not the scope's; the loop ends only when
                    // the scope is cancelled.
                    Coroutines.launch(coroutineContext).run(ActionRunnable(26))
                }
            }
        }
    }
}
