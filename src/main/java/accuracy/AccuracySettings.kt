package accuracy

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.flow.SettingsViewModel
import app.ui.settings.SliderSetting
import kotlin.math.roundToInt
import luo.gpstracker.R

// The record page's accuracy slider (BaseDecoder.SettingsColumn calls it here), moved out of the
// R8-merged companion of app/journey/detail/BundleUtils.kt; its row is SettingsItems' slider row.
object AccuracySettings {
        @Composable
        fun accuracyIndicator(settingsViewModel: SettingsViewModel = hiltViewModel()) {
            val currentSetting by settingsViewModel.intervalSetting.collectAsState()
            // The slider is limited to 10 to 50, and the label shows the setting rounded to a
            // whole number with an "m" suffix.
            SliderSetting(
                R.drawable.ic_location_searching_24px,
                stringResource(R.string.accuracy),
                currentSetting.toFloat(),
                currentSetting.roundToInt().toString() + "m",
                10f..50f,
                {
                    settingsViewModel.setAccuracy(it)
                })
        }
}
