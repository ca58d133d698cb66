/*
 * Writes a double setting as a coroutine body. Arity 0 and 1 call the repository's two store
 * methods. Any other arity edits the DataStore itself with DoubleEditLambda under selector 2.
 */
package app.flow

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope

// Stores a double setting; [arity] chooses which one.
class DoubleSetterLambda(val viewModel: SettingsViewModel, val value: Double, val arity: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (arity) {
            0 -> {
                val repository = viewModel.userDefaults
                repository.storeDouble(value)
            }
            1 -> {
                val repository = viewModel.userDefaults
                repository.storeSecondDouble(value)
            }
            else -> {
                val repository = viewModel.userDefaults
                // setThreshold reaches this branch with arity 2, and setAccuracy uses arity 1.
                repository.dataStore.edit(DoubleEditLambda(value, null, 2) as suspend (MutablePreferences) -> Unit)
            }
        }
    }
}
