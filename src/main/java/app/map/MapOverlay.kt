// Split out of MapScreen.kt so that the map buttons could join the build: the dashboard's map
// overlay waits in build/left-out.txt (group 4) for its pro lock and its locked preview.
package app.map

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel
import app.activity.Lock
import app.editor.MapContent
import app.flow.SettingsViewModel
import app.map.preview.LockedMapPreview

@Composable
fun MapOverlay(
    onMapClick: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    // Collecting the flow re-runs this when whenever speedUnit emits. LOCKED shows the locked
    // preview and UNLOCKED the map content, with the same click callback for both.
    when (viewModel.speedUnit.collectAsState().value) {

        Lock.LOCKED ->
            LockedMapPreview(onMapClick)
        Lock.UNLOCKED ->
            MapContent(
                onMapClick = onMapClick,
            )
    }
}
