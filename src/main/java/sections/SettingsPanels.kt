package sections

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.flow.SettingsViewModel
import app.permission.SettingsChangeHandler
import app.ui.settings.SliderSetting
import kotlin.math.roundToInt
import luo.gpstracker.R

// Written from its call (BaseDecoder.SettingsColumn, the record page): the minimum distance between
// recorded points (the view model's minDistanceThreshold), set through SettingsChangeHandler 10,
// which TrackRecorder reads.
object SettingsPanels {
    @Composable
    fun PanelSection(settingsViewModel: SettingsViewModel = hiltViewModel()) {
        val distance by settingsViewModel.minDistanceThreshold.collectAsState()
        val onValueChange = remember(settingsViewModel) { SettingsChangeHandler(settingsViewModel, 10) }
        SliderSetting(
            R.drawable.ic_straighten_24px, stringResource(R.string.min_distance), distance.toFloat(),
            distance.roundToInt().toString() + "m", 0f..50f, { onValueChange(it) },
        )
    }
}
