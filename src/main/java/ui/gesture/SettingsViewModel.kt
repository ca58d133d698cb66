/*
 * Hilt view model exposing a loading flag and two values read from the repository's DataStore as
 * StateFlows. speedScale and gpsInterval collect eagerly in viewModelScope, so they hold their
 * defaults until the store first emits.
 */
package ui.gesture

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.viewModelScope
import app.flow.IndexedFlowWrapper
import app.flow.SettingsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class SettingsViewModel @Inject constructor(val userDefaults: SettingsRepository) : ViewModel() {

    // SetFlagEffect sets it under this name.
    val loadingState = MutableStateFlow(false)

    /**
     * Read-only view of loadingState; changes must go through the mutable flow.
     */
    val gpsProgress = loadingState.asStateFlow()

    val speedScale = IndexedFlowWrapper(userDefaults.dataStore.data, 10)
        .stateIn(viewModelScope, SharingStarted.Eagerly, 2.4568627f)

    val gpsInterval = IndexedFlowWrapper(userDefaults.dataStore.data, 8)
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0f)
}
