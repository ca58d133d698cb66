// Split out of the merged app/ui5/ComposeHelpers.kt (which stays out of the build): the dashboard's weather
// badge. Java callers name it ComposeHelpers.WeatherInfo.
@file:JvmName("ComposeHelpers")

package app.ui5

import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.hilt.navigation.compose.hiltViewModel
import app.activity.ThemeMode
import app.coroutines.ContinuationBlock
import app.flow.SettingsViewModel
import app.forecast.compose.LocationMap
import app.speedometer.ui.WeatherBadge
import app.weather.WeatherViewModel
import kotlinx.coroutines.CoroutineScope
import track.ui.TrackFlowsViewModel

@Composable
fun WeatherInfo(
    modifier: Modifier = Modifier,
    sizeFloat: Float,
    showDetails: Boolean = true,
    customFontFamily: FontFamily,
    weatherViewModel: WeatherViewModel = hiltViewModel(),
    trackFlowsViewModel: TrackFlowsViewModel = hiltViewModel(),
    settingsViewModel: SettingsViewModel = hiltViewModel()
) {
    val locationState = trackFlowsViewModel.location.collectAsState()
    val currentWeather by weatherViewModel.weatherState.collectAsState()
    val temperatureUnit by settingsViewModel.temperatureUnit.collectAsState()
    val themeMode by settingsViewModel.themeMode.collectAsState()
    val systemDark = isSystemInDarkTheme()
    val isDark = remember(themeMode, systemDark) { ThemeMode.resolveDark(themeMode, systemDark) }
    // Weather is fetched again whenever the location value changes.
    // (its compiled block, ContinuationBlock case 1, fetches at the location, from the cache first)
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(locationState.value, block = ContinuationBlock(weatherViewModel, locationState, null, 1) as suspend CoroutineScope.() -> Unit)
    var showDialog by remember { mutableStateOf(false) }
    // The dialog is always composed; showDialog decides whether it is visible.
    // The dialog is the location sheet of the weather panel (WeatherUi.LocationMap).
    LocationMap(showDialog, { showDialog = false })

    val temp = currentWeather?.temperature?.degrees
    // Until a temperature is available, only the dialog is composed.
    if (temp != null) {
        val tempFormatted = remember(temp, temperatureUnit) { temperatureUnit.format(temp, false) }
        val conditionType = currentWeather?.weatherCondition?.iconBaseUri
        // Dark mode uses the "_dark.svg" variant of the icon base URI.
        val iconRes = remember(conditionType, isDark) {
            if (isDark) {
                "${currentWeather?.weatherCondition?.iconBaseUri}_dark.svg"
            } else {
                "${currentWeather?.weatherCondition?.iconBaseUri}.svg"
            }
        }
        WeatherBadge(
            modifier
                .clip(MaterialTheme.shapes.medium)
                .clickable { showDialog = true },
            showDetails,
            tempFormatted,
            iconRes,
            false,
            sizeFloat,
            customFontFamily
        )
    }
}
