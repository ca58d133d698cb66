/*
 * Builds the app's settings page in Jetpack Compose. Most settings are rows bound to
 * `SettingsViewModel`. Each row collects one of its flows with `collectAsState` and sends each
 * user change to a matching setter, so what is shown always comes from the flow and not from local
 * copies. `SettingsPage` stacks these sections into one vertically scrolling column. At the top,
 * `speedometerSelector` offers four speedometer cards in a horizontal strip, and the two paid ones
 * go through `BillingViewModel`'s pro state. Only a few purely visual flags are local Compose
 * state: whether the colour sheet and the range menu are open, and the fixed temperature flag
 * given to the previews.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package app.dropdown

import android.util.Log
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.activity.LocationSource
import app.activity.ColorScheme as SpeedLimitStyle
import app.activity.AngleRange as SpeedRange
import app.coroutine4.rangeOptionRow
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.rememberUpdatedState
import app.billing.BillingViewModel
import app.flow.SettingsViewModel
import app.speedlimit.roundSpeedLimitSign
import app.speedlimit.usSpeedLimitSign
import app.ui.colorpicker.colorPicker
import app.ui.modalsheet.modalBottomSheet
import app.ui.settings.divider
import app.ui.settings.iconTextItem
import app.ui.settings.settingsItemPadding
import app.ui.settings.switchRow
import luo.gpstracker.R

/**
 * Binds the compass switch. The checked value is the collected `isShowCompass`, and each toggle
 * calls `setShowHeading`, so the switch only moves once that flow emits the new value.
 */
@Composable
fun compassItem(
    settingsViewModel: SettingsViewModel = hiltViewModel()
) {
    val showHeading by settingsViewModel.isShowCompass.collectAsState()
    switchRow(
        title = stringResource(R.string.compass),
        icon = R.drawable.ic_navigation_24px,
        onCheckedChange = { settingsViewModel.setShowHeading(it) },
        checked = showHeading
    )
}

/**
 * Weather switch, bound to `isShowWeather` and written with `setShowWeather` in the same
 * read-from-flow, write-to-setter pattern.
 */
@Composable
fun weatherItem(
    settingsViewModel: SettingsViewModel = hiltViewModel()
) {
    val showWeather by settingsViewModel.isShowWeather.collectAsState()
    switchRow(
        title = stringResource(R.string.weather),
        icon = R.drawable.ic_partly_cloudy_day_24px,
        onCheckedChange = { settingsViewModel.setShowWeather(it) },
        checked = showWeather
    )
}

/**
 * Altitude switch, bound to `isShowAltitude` and written with `setShowAltitude`. The same flag
 * also reaches the speedometer previews through `showAltitudeState` in `speedometerSelector`.
 */
@Composable
fun altitudeItem(
    settingsViewModel: SettingsViewModel = hiltViewModel()
) {
    val showAltitude by settingsViewModel.isShowAltitude.collectAsState()
    switchRow(
        title = stringResource(R.string.altitude),
        icon = R.drawable.ic_landscape_24px,
        onCheckedChange = { settingsViewModel.setShowAltitude(it) },
        checked = showAltitude
    )
}

/**
 * Speed-limit warning switch plus, while it is on, a picker for the sign style and a slider for
 * the limit. All four values are collected from the view model, so a change made here redraws the
 * signs and the slider without any local state.
 */
@Composable
fun speedLimitWarningSection(
    settingsViewModel: SettingsViewModel = hiltViewModel()
) {
    val showSpeed by settingsViewModel.isShowSpeedLimitWarning.collectAsState()
    val speedLimit by settingsViewModel.speedLimitValue.collectAsState()
    val speedLimitStyle by settingsViewModel.speedLimitType.collectAsState()
    val speedRange by settingsViewModel.rangeOption.collectAsState()
    Column {
        switchRow(
            title = stringResource(R.string.speed_limit_warning),
            icon = R.drawable.ic_speed_24px,
            onCheckedChange = { settingsViewModel.setSpeedLimitWarning(it) },
            checked = showSpeed
        )
        // The style picker and slider leave the composition entirely while the warning is off.
        // Their values stay in the view model and reappear unchanged when it is switched back on.
        if (showSpeed) {
            Column(modifier = Modifier.padding(settingsItemPadding())) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(32.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Tapping anywhere in this 90dp column selects the `DEFAULT` style. The clip
                    // comes before `clickable` so the press ripple keeps to the rounded medium
                    // shape.
                    Column(
                        modifier = Modifier
                            .width(90.dp)
                            .clip(MaterialTheme.shapes.medium)
                            .clickable { settingsViewModel.setSpeedLimitStyle(SpeedLimitStyle.DEFAULT) }
                            .padding(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Both sample signs draw the current limit converted with `toInt()`, so
                        // they update live while the slider below is dragged.
                        roundSpeedLimitSign(null, 80, speedLimit.toInt())
                        // The check mark is tinted with the primary colour only when the stored
                        // style is `DEFAULT`, otherwise grey. This mark is the only thing showing
                        // which of the two signs is active.
                        Icon(
                            painter = painterResource(R.drawable.ic_priority_24px),
                            contentDescription = null,
                            modifier = Modifier.padding(top = 8.dp),
                            tint = if (speedLimitStyle == SpeedLimitStyle.DEFAULT) {
                                MaterialTheme.colorScheme.primary
                            } else {
                                Color.Gray
                            }
                        )
                    }
                    // Same layout as the default sign, but a tap here stores the `US` style.
                    Column(
                        modifier = Modifier
                            .width(90.dp)
                            .clip(MaterialTheme.shapes.medium)
                            .clickable { settingsViewModel.setSpeedLimitStyle(SpeedLimitStyle.US) }
                            .padding(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        usSpeedLimitSign(64, speedLimit.toInt())
                        Icon(
                            painter = painterResource(R.drawable.ic_priority_24px),
                            contentDescription = null,
                            modifier = Modifier.padding(top = 8.dp),
                            tint = if (speedLimitStyle == SpeedLimitStyle.US) {
                                MaterialTheme.colorScheme.primary
                            } else {
                                Color.Gray
                            }
                        )
                    }
                }
                // The slider has no local state: each drag event calls `setSpeedLimit` with the
                // raw float, and the thumb follows the collected value. Its range is 0 up to the
                // current speed range's `max`, with `steps` discrete points between the ends. For
                // example, a max of 200 with 19 steps gives 21 positions, 10 apart. Picking
                // another range in `speedRangeDropdown` therefore rescales this slider.
                Slider(
                    value = speedLimit.toFloat(),
                    onValueChange = { settingsViewModel.setSpeedLimit(it) },
                    valueRange = 0f..speedRange.max.toFloat(),
                    steps = speedRange.steps,
                    colors = SliderDefaults.colors(
                        thumbColor = MaterialTheme.colorScheme.onSurfaceVariant,
                        activeTrackColor = MaterialTheme.colorScheme.onSurfaceVariant,
                        inactiveTrackColor = MaterialTheme.colorScheme.surfaceVariant
                    )
                )
            }
        }
    }
}

/**
 * Stateless toggle. The caller owns both the checked value and the change handler, as
 * `speedometerSettingsSection` does for all its rows.
 */
@Composable
fun mapModeCombinedToggle(checked: Boolean, onChecked: (Boolean) -> Unit) {
    switchRow(
        title = stringResource(R.string.map_mode_combined),
        icon = R.drawable.ic_panorama_horizontal_24px,
        onCheckedChange = onChecked,
        checked = checked
    )
}

/**
 * Stateless like `mapModeCombinedToggle`. It only renders the passed value and forwards changes.
 */
@Composable
fun autoHideMenuItem(
    checked: Boolean,
    onChecked: (Boolean) -> Unit
) {
    switchRow(
        title = stringResource(R.string.auto_hide_menu),
        icon = R.drawable.ic_vertical_split_24px,
        onCheckedChange = onChecked,
        checked = checked
    )
}

/**
 * Colour row for the current speedometer type, with a bottom-sheet colour picker. The sport and EV
 * types each have their own stored colour. Every other type shares the colour from
 * `coordinateFormat11`, so picking a colour changes only the type that is currently selected.
 */
@Composable
fun speedometerColorSection(
    viewModel: SettingsViewModel = hiltViewModel()
) {
    val activityType by viewModel.speedometerType.collectAsState()
    val defaultColor by viewModel.coordinateFormat11.collectAsState()
    val sportSpeedometerColor by viewModel.sportSpeedometerColor.collectAsState()
    val evSpeedometerColor by viewModel.evSpeedometerColor.collectAsState()
    // Keyed on all four inputs, so both the swatch and the picker's starting colour follow a type
    // switch or a colour change.
    val speedometerColor = remember(activityType, defaultColor, sportSpeedometerColor, evSpeedometerColor) {
        when (activityType) {
            LocationSource.SPORT_SPEEDOMETER -> sportSpeedometerColor
            LocationSource.EV_SPEEDOMETER -> evSpeedometerColor
            else -> defaultColor
        }
    }
    Log.d("ColorPicker", "speedometerColor: $speedometerColor")

    var showColorPicker by remember { mutableStateOf(false) }
    // The sheet's visibility is the local `showColorPicker` flag. A drag-down, back press or
    // outside tap sets it to false. Picking a colour only calls `setSpeedometerColor` for
    // `activityType` and leaves the sheet open until it is dismissed.
    modalBottomSheet(
        visible = showColorPicker,
        onDismissRequest = { showColorPicker = false },
        skipPartiallyExpanded = false,
        fullScreen = false,
        shape = BottomSheetDefaults.ExpandedShape,
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
        containerColor = Color.Transparent,
        dragHandle = { BottomSheetDefaults.DragHandle() },
        content = {
            colorPicker(
                initialColor = speedometerColor,
                onColorSelected = { viewModel.setSpeedometerColor(activityType, it) }
            )
        }
    )

    // Tapping the row opens the sheet. The trailing 24dp circle is filled with the resolved
    // colour, so it shows the stored value immediately.
    iconTextItem(
        icon = R.drawable.ic_palette_24px,
        iconTint = MaterialTheme.colorScheme.primary,
        horizontalPadding = 0.dp,
        backgroundColor = Color.Transparent,
        title = stringResource(R.string.color),
        titleStyle = MaterialTheme.typography.bodyLarge,
        spacing = 8.dp,
        onClick = { showColorPicker = true },
        trailing = {
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .background(speedometerColor, CircleShape)
            )
        }
    )
}

/**
 * Group of switches for behaviour in map mode, each hoisted to its own view-model flag and setter,
 * followed by a note that they apply only in that mode.
 */
@Composable
fun speedometerSettingsSection(
    viewModel: SettingsViewModel = hiltViewModel()
) {
    val mapModeCombined by viewModel.speedometerInMap.collectAsState()
    val autoHideMenu by viewModel.autoHideMenuInMapMode.collectAsState()
    val hideSpeedValue by viewModel.hideSpeedValueWhenInMapMode.collectAsState()
    val hideTripInfo by viewModel.hideTrackInfoWhenInMapMode.collectAsState()
    val hideCompass by viewModel.hideCompassWhenInMapMode.collectAsState()
    val hideTime by viewModel.hideTimeInMapMode.collectAsState()
    // The left-hand-drive switch reads the `autoStartSetting` flow but writes through
    // `setLeftHandDrive`.
    val leftHandDrive by viewModel.autoStartSetting.collectAsState()
    // The rows share one rounded surface-container background. Each 56dp divider separates one row
    // from the next, so the last row has none.
    Column(
        modifier = Modifier.background(MaterialTheme.colorScheme.surfaceContainer, MaterialTheme.shapes.medium)
    ) {
        mapModeCombinedToggle(
            checked = mapModeCombined,
            onChecked = { viewModel.setMapModeCombined(it) }
        )
        divider(56.dp)
        leftHandDriveToggle(
            checked = leftHandDrive,
            onChecked = { viewModel.setLeftHandDrive(it) }
        )
        divider(56.dp)
        autoHideMenuItem(
            checked = autoHideMenu,
            onChecked = { viewModel.setAutoHideMenu(it) }
        )
        divider(56.dp)
        hideTimeToggle(
            checked = hideTime,
            onChecked = { viewModel.setHideTime(it) }
        )
        divider(56.dp)
        hideTripInfoToggle(
            checked = hideTripInfo,
            onChecked = { viewModel.setHideTripInfo(it) }
        )
        divider(56.dp)
        hideCompassToggle(
            checked = hideCompass,
            onChecked = { viewModel.setHideCompass(it) }
        )
        divider(56.dp)
        hideSpeedValueToggle(
            checked = hideSpeedValue,
            onChecked = { viewModel.setHideSpeedValue(it) }
        )
    }
    // The explanatory note sits below the tinted column, outside its background, inset 16dp on
    // both sides.
    Text(
        text = stringResource(R.string.only_effective_in_this_mode),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.labelSmall
    )
}

/**
 * Each of the `hide…` toggles below is stateless and differs only in its title and icon. The
 * compass one reuses the navigation icon of the main compass switch.
 */
@Composable
fun hideTripInfoToggle(checked: Boolean, onChecked: (Boolean) -> Unit) {
    switchRow(
        title = stringResource(R.string.hide_trip_info),
        icon = R.drawable.ic_info_24px,
        onCheckedChange = onChecked,
        checked = checked
    )
}

@Composable
fun hideTimeToggle(checked: Boolean, onChecked: (Boolean) -> Unit) {
    switchRow(
        title = stringResource(R.string.hide_time),
        icon = R.drawable.ic_nest_clock_farsight_digital_24px,
        onCheckedChange = onChecked,
        checked = checked
    )
}

@Composable
fun hideCompassToggle(checked: Boolean, onChecked: (Boolean) -> Unit) {
    switchRow(
        title = stringResource(R.string.hide_compass),
        icon = R.drawable.ic_navigation_24px,
        onCheckedChange = onChecked,
        checked = checked
    )
}

/**
 * Its title string marks this as a setting to use with caution.
 */
@Composable
fun hideSpeedValueToggle(checked: Boolean, onChecked: (Boolean) -> Unit) {
    switchRow(
        title = stringResource(R.string.hide_speed_value_use_with_caution),
        icon = R.drawable.ic_visibility_off_24px,
        onCheckedChange = onChecked,
        checked = checked
    )
}

/**
 * Stateless like the others. `speedometerSettingsSection` pairs it with the `autoStartSetting`
 * flow.
 */
@Composable
fun leftHandDriveToggle(checked: Boolean, onChecked: (Boolean) -> Unit) {
    switchRow(
        title = stringResource(R.string.left_hand_drive),
        icon = R.drawable.ic_search_hands_free_24px,
        onCheckedChange = onChecked,
        checked = checked
    )
}

/**
 * One clickable square in the selector strip. The 200dp default size is also what the selector's
 * scroll offset assumes.
 */
@Composable
fun speedometerCard(
    size: Dp = 200.dp,
    selected: Boolean,
    locked: Boolean = false,
    onClick: () -> Unit,
    content: @Composable (Dp) -> Unit
) {
    Box(
        modifier = Modifier
            .size(size)
            .clip(MaterialTheme.shapes.medium)
            .clickable { onClick() }
            .padding(8.dp),
        contentAlignment = Alignment.Center
    ) {
        // The content is told to draw at 80% of the card size, for example 160dp in a 200dp card,
        // which fits inside the 8dp padding on each side.
        content(size * 0.8f)
        // Lock marker for paid speedometers, check marker for the selected one
        Icon(
            painter = painterResource(if (locked) R.drawable.ic_lock_24px else R.drawable.ic_priority_24px),
            contentDescription = null,
            modifier = Modifier.align(Alignment.TopStart),
            tint = if (locked) {
                // Locked takes precedence, so a paid card shows the red lock even when it is the
                // selected type. Only unlocked cards switch between the primary and grey check
                // mark.
                Color.Red
            } else if (selected) {
                MaterialTheme.colorScheme.primary
            } else {
                Color.Gray
            }
        )
    }
}

/**
 * Horizontal strip of four speedometer preview cards. It highlights the stored type, scrolls it
 * into view, and routes taps either straight to `selectLocationSource` or, for the two paid cards,
 * to a `SpeedometerAction`.
 */
@Composable
fun speedometerSelector(
    product: BillingViewModel = hiltViewModel(),
    settingsViewModel: SettingsViewModel = hiltViewModel()
) {
    val activity = LocalActivity.current
    // Both the `State` object and its value are kept. The value drives the lock markers, while the
    // `State` itself is handed to the paid cards' click actions.
    val isProState = product.isPro.collectAsState()
    val isPro by isProState
    val products by product.products.collectAsState()
    // Holds the first product from billing, or null while the list is empty. It is recomputed only
    // when the product list changes.
    val productDetails = remember(products) { products.firstOrNull() }
    // The cards' pictures read these states themselves (DoubleStateContent, ModeContent).
    val showHeadingState = settingsViewModel.isShowCompass.collectAsState()
    val speedLimitWarningState = settingsViewModel.isShowSpeedLimitWarning.collectAsState()
    val speedLimitStyleState = settingsViewModel.speedLimitType.collectAsState()
    val speedometerType by settingsViewModel.speedometerType.collectAsState()
    val speedUnitState = settingsViewModel.speedUnit.collectAsState()
    val speedRangeState = settingsViewModel.rangeOption.collectAsState()
    val speedLimitState = settingsViewModel.speedLimitValue.collectAsState()
    val altitudeUnitState = settingsViewModel.lengthUnit.collectAsState()
    val temperatureUnitState = settingsViewModel.temperatureUnit.collectAsState()
    // The layouts' own temperature line stays off, as the readouts' weather badge shows it.
    val noTemperatureLine = remember { mutableStateOf(false) }
    val showHeading by showHeadingState
    val speedLimitWarning by speedLimitWarningState
    val speedLimitStyle by speedLimitStyleState
    val speedUnit by speedUnitState
    val speedRange by speedRangeState
    val speedLimit by speedLimitState
    val showAccuracy by settingsViewModel.showAccuracySetting.collectAsState()
    val showAltitudeState = settingsViewModel.isShowAltitude.collectAsState()
    val showAltitude by showAltitudeState
    val showLabels by settingsViewModel.showLabelsSetting.collectAsState()
    val showWeather by settingsViewModel.isShowWeather.collectAsState()
    val defaultColorState = settingsViewModel.coordinateFormat11.collectAsState()
    val sportColorState = settingsViewModel.sportSpeedometerColor.collectAsState()
    val evSpeedometerColorState = settingsViewModel.evSpeedometerColor.collectAsState()

    // Sample values shown in the previews
    val previewSpeed = remember(speedRange.max, speedUnit.factor) { speedRange.max / 9 * 6.0 }
    // The sample speed above is two thirds of the range max, for example a max of 180 gives 180 /
    // 9 * 6.0 = 120.0. The heading and altitude samples are fixed at 38.
    val previewHeading = remember { 38.0 }
    val previewAltitude = remember { 38.0 }

    // The order of this list matches the order of the cards in the `Row` below. The scroll offset
    // depends on that, since it multiplies the card pitch by the index.
    val speedometerTypes = remember {
        listOf(
            LocationSource.GPS_TRACKER,
            LocationSource.SPEED_VIEW_GPS,
            LocationSource.SPORT_SPEEDOMETER,
            LocationSource.EV_SPEEDOMETER
        )
    }
    // A stored type missing from the list gives -1 from `indexOf`, which is clamped to 0, so the
    // strip then scrolls to the first card.
    val selectedIndex = speedometerTypes.indexOf(speedometerType).coerceAtLeast(0)
    val scrollState = rememberScrollState()
    val density = LocalDensity.current
    // Scroll the selected card into view
    LaunchedEffect(selectedIndex) {
        // Scroll target = index × (200dp card + 16dp gap), converted to pixels. For example, the
        // sport card at index 2 scrolls to 432dp. The effect restarts only when the selected index
        // changes.
        scrollState.animateScrollTo(with(density) { ((200.dp + 16.dp) * selectedIndex).roundToPx() })
    }
    // The first commit's card pictures, composable lambdas of their own (which the states they read
    // recompose): the GPS tracker's altitude/temperature layout, the SpeedView GPS's in the default
    // colour (ModeContent's default mode), the sport's in the sport colour (mode 1) and the EV's in
    // the EV colour (mode 0), at the sample speed and heading.
    val gpsTrackerCard = rememberComposableLambda(-1062338462, true, DoubleStateContent(
        previewSpeed, previewHeading, previewAltitude, speedUnitState, altitudeUnitState,
        speedLimitStyleState, speedLimitWarningState, speedLimitState, showAltitudeState,
        temperatureUnitState, showHeadingState, speedRangeState, noTemperatureLine,
    ))
    // All four pictures receive the same `State` objects, not their values, so a change to units,
    // range, limit, compass or altitude anywhere on the page redraws every preview.
    val evCard = rememberComposableLambda(1497264321, true, ModeContent(
        previewSpeed, previewHeading, previewAltitude, speedUnitState, altitudeUnitState,
        speedLimitStyleState, showAltitudeState, speedLimitState, speedLimitWarningState,
        temperatureUnitState, showHeadingState, speedRangeState, noTemperatureLine, evSpeedometerColorState, 0,
    ))
    val sportCard = rememberComposableLambda(-1104719517, true, ModeContent(
        previewSpeed, previewHeading, previewAltitude, speedUnitState, altitudeUnitState,
        speedLimitStyleState, showAltitudeState, speedLimitState, speedLimitWarningState,
        temperatureUnitState, showHeadingState, speedRangeState, noTemperatureLine, sportColorState, 1,
    ))
    val speedViewCard = rememberComposableLambda(-1429851208, true, ModeContent(
        previewSpeed, previewHeading, previewAltitude, speedUnitState, altitudeUnitState,
        speedLimitStyleState, showAltitudeState, speedLimitState, speedLimitWarningState,
        temperatureUnitState, showHeadingState, speedRangeState, noTemperatureLine, defaultColorState, 2,
    ))
    // The strip scrolls sideways. Its 16dp spacing is the gap used in the scroll-offset formula
    // above.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(scrollState)
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The free cards store the chosen type directly.
        speedometerCard(
            selected = LocationSource.GPS_TRACKER == speedometerType,
            onClick = { settingsViewModel.selectLocationSource(LocationSource.GPS_TRACKER) },
            content = { size -> gpsTrackerCard(size, currentComposer, 0) }
        )
        speedometerCard(
            selected = LocationSource.SPEED_VIEW_GPS == speedometerType,
            onClick = { settingsViewModel.selectLocationSource(LocationSource.SPEED_VIEW_GPS) },
            content = { size -> speedViewCard(size, currentComposer, 0) }
        )
        // The sport and EV cards are locked unless `isPro` is true. Their taps go to
        // `SpeedometerAction` with index 0 for sport and 1 for EV, passing the activity, the first
        // product details (possibly null), both view models and the pro state.
        speedometerCard(
            selected = LocationSource.SPORT_SPEEDOMETER == speedometerType,
            locked = !isPro,
            onClick = SpeedometerAction(activity, productDetails, product, settingsViewModel, isProState, 0),
            content = { size -> sportCard(size, currentComposer, 0) }
        )
        speedometerCard(
            selected = LocationSource.EV_SPEEDOMETER == speedometerType,
            locked = !isPro,
            onClick = SpeedometerAction(activity, productDetails, product, settingsViewModel, isProState, 1),
            content = { size -> evCard(size, currentComposer, 0) }
        )
    }
}

/**
 * Menu for choosing the speed range. Its choice sets the slider max in `speedLimitWarningSection`
 * and the preview sample speed.
 */
@Composable
fun speedRangeDropdown(
    viewModel: SettingsViewModel = hiltViewModel()
) {
    var expanded by remember { mutableStateOf(false) }
    val speedRange by viewModel.rangeOption.collectAsState()
    Column {
        ExposedDropdownMenuBox(
            expanded = expanded,
            onExpandedChange = { expanded = it }
        ) {
            // The field is display-only: typing is ignored, and `menuAnchor` makes a tap on it
            // toggle the menu and places the menu under it.
            OutlinedTextField(
                value = speedRange.max.toString(),
                onValueChange = {},
                readOnly = true,
                trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
                modifier = Modifier
                    .menuAnchor()
                    .fillMaxWidth()
            )
            ExposedDropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false }
            ) {
                // Every SpeedRange entry is offered and labelled by its max value, the same value
                // the field shows for the current range.
                // Each item is ContentLambda's range option row: a check mark on the current range.
                val current = rememberUpdatedState(speedRange)
                // Choosing an option stores it with `setRange` and then closes the menu.
                // Re-choosing the current range still calls the setter.
                SpeedRange.entries.forEach { option ->
                    DropdownMenuItem(
                        text = { rangeOptionRow(option, current, currentComposer, 0) },
                        onClick = {
                            viewModel.setRange(option)
                            expanded = false
                        }
                    )
                }
            }
        }
    }
}

/**
 * Root of the settings screen: one vertically scrolling column containing a grouped card of
 * sections and, below it, the map-mode group.
 */
@Composable
fun SettingsPage(
    modifier: Modifier,
    viewModel: SettingsViewModel = hiltViewModel()
) {
    val activityType by viewModel.speedometerType.collectAsState()
    Column(
        modifier = modifier
            .padding(bottom = 8.dp)
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        Column(
            modifier = Modifier.background(MaterialTheme.colorScheme.surfaceContainer, MaterialTheme.shapes.medium)
        ) {
            speedometerSelector()
            divider(56.dp)
            // The colour row appears for every type except the GPS tracker. This matches the
            // previews, where only the GPS tracker's picture is built without a colour state.
            if (activityType != LocationSource.GPS_TRACKER) {
                speedometerColorSection()
                divider(56.dp)
            }
            speedRangeDropdown()
            divider(56.dp)
            altitudeItem()
            divider(56.dp)
            compassItem()
            divider(56.dp)
            weatherItem()
            divider(56.dp)
            // The warning section is last in the card, so no divider follows it.
            speedLimitWarningSection()
        }
        Spacer(modifier = Modifier.height(24.dp))
        // Placed outside the grouped card, after a 24dp gap, so it keeps its own rounded
        // background.
        speedometerSettingsSection()
    }
}
