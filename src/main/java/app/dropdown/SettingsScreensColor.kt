// Split out of SettingsScreens.kt (its colour section), which waits in group 4 for the colour
// picker (app.ui.colorpicker) and the source-level form of the modal sheet.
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
import app.billing.BillingViewModel
import app.flow.SettingsViewModel
import app.speedlimit.roundSpeedLimitSign
import app.speedlimit.usSpeedLimitSign
import app.speedometer.ui.gpsTrackerPreview
import app.speedometer.ui.speedometerPreview
import app.ui.colorpicker.colorPicker
import app.ui.modalsheet.modalBottomSheet
import app.ui.settings.divider
import app.ui.settings.iconTextItem
import app.ui.settings.settingsItemPadding
import app.ui.settings.switchRow
import luo.gpstracker.R

@Composable
fun speedometerColorSection(
    viewModel: SettingsViewModel = hiltViewModel()
) {
    val activityType by viewModel.speedometerType.collectAsState()
    val defaultColor by viewModel.coordinateFormat11.collectAsState()
    val sportSpeedometerColor by viewModel.colorScheme10.collectAsState()
    val evSpeedometerColor by viewModel.coordinateFormat12.collectAsState()
    // Recomputed whenever the type or any of the three colors changes. Only the sport and EV types
    // have their own color; every other type shows defaultColor.
    val speedometerColor = remember(activityType, defaultColor, sportSpeedometerColor, evSpeedometerColor) {
        when (activityType) {
            LocationSource.SPORT_SPEEDOMETER -> sportSpeedometerColor
            LocationSource.EV_SPEEDOMETER -> evSpeedometerColor
            else -> defaultColor
        }
    }
    // This runs on every recomposition of the section, not only when the color changes.
    Log.d("ColorPicker", "speedometerColor: $speedometerColor")

    var showColorPicker by remember { mutableStateOf(false) }
    // The picker opens with the color of the current type. A selection is written back for
    // activityType as it was when the sheet content was composed.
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

