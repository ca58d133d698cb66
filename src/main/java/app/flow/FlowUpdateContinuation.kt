package app.flow

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope

// Runs one of several coroutine bodies, chosen by [arity].
class FlowUpdateContinuation(val p1: Any, val p2: Int, val arity: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Branches 0 and 1 write the same p2 into the data store. Only the StateMachineLambda
        // selector differs (1 or 5).
        when (arity) {
            0 -> {
                val viewModel = p1 as SettingsViewModel
                val repository = viewModel.userDefaults
                repository.dataStore.edit(StateMachineLambda(p2, null, 1))
            }
            1 -> {
                val viewModel2 = p1 as SettingsViewModel
                val repository2 = viewModel2.userDefaults
                repository2.dataStore.edit(StateMachineLambda(p2, null, 5))
            }
            // The list-scroll body (else) waits in FlowUpdateContinuationBranches.kt for its
            // list state holder.
        }
    }
}
