package app.map

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationSearching
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material.icons.filled.Navigation
import androidx.compose.material.icons.filled.Satellite
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.flow.SettingsViewModel
import app.activity.Lock
import app.map.model.MapScrollRadio
import app.activity.MapType
import app.editor.MapContent
import app.map.preview.LockedMapPreview

/** Clickable map control: a [Surface] of [size] showing [content]. */
@Composable
fun FloatingButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 40.dp,
    shape: Shape = MaterialTheme.shapes.small,
    containerColor: Color = MaterialTheme.colorScheme.primary.copy(alpha = 0.8f),
    contentColor: Color = MaterialTheme.colorScheme.onPrimary,
    content: @Composable () -> Unit,
) {
    // The caller's modifier comes before size(size), so a size it already sets takes precedence
    // over [size].
    Surface(
        onClick = onClick,
        modifier = modifier.size(size),
        shape = shape,
        color = containerColor,
        contentColor = contentColor,
        content = { content() },
    )
}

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

@Composable
fun MapTypeButton(
    modifier: Modifier = Modifier,
    onClick: (MapType) -> Unit,
    appMapType: MapType,
) {
    // Toggles between NORMAL and HYBRID, so HYBRID gives NORMAL. Any other type also maps to
    // NORMAL.
    val switchBtnType =
        when (appMapType) {
            MapType.NORMAL -> MapType.HYBRID
            MapType.HYBRID -> MapType.NORMAL
            else -> MapType.NORMAL
        }

    // The tap passes the precomputed target type, not appMapType. The icon shows Map only while
    // the map is HYBRID.
    FloatingButton(
        onClick = {
            onClick(switchBtnType)
                  },
        modifier = modifier,
        size = 40.dp,
        shape = MaterialTheme.shapes.small,
        // По умолчанию: полупрозрачный поверх карты
        containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.8f),
        contentColor = MaterialTheme.colorScheme.onPrimary,
        content = {
            Icon(
                imageVector =
                    if (appMapType == MapType.HYBRID)
                        Icons.Filled.Map
                    else
                        Icons.Filled.Satellite,
                contentDescription = null,
            )
        }
    )
}

@Composable
fun MapModeButton(
    modifier: Modifier = Modifier,
    currentMode: MapScrollRadio,
    onClick: (MapScrollRadio) -> Unit,
) {
    // Each tap advances one step in the cycle NONE → FOLLOW → FOLLOW_WITH_HEADING → NONE. A new
    // MapScrollRadio value needs a branch here and in the icon when, because both are exhaustive
    // expressions.
    val nextMode =
        when (currentMode) {
            MapScrollRadio.NONE -> MapScrollRadio.FOLLOW
            MapScrollRadio.FOLLOW -> MapScrollRadio.FOLLOW_WITH_HEADING
            MapScrollRadio.FOLLOW_WITH_HEADING -> MapScrollRadio.NONE
        }

    FloatingButton(
        onClick = { onClick(nextMode) },
        modifier = modifier,
        size = 40.dp,
        shape = MaterialTheme.shapes.small,
        // По умолчанию: полупрозрачный поверх карты
        containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.8f),
        contentColor = MaterialTheme.colorScheme.onPrimary,
        content = {
            Icon(
                imageVector =
                    when (currentMode) {
                        // The icon reflects currentMode, not the mode the next tap selects.
                        MapScrollRadio.NONE ->
                            Icons.Filled.LocationSearching
                        MapScrollRadio.FOLLOW ->
                            Icons.Filled.MyLocation
                        MapScrollRadio.FOLLOW_WITH_HEADING ->
                            Icons.Filled.Navigation
                    },
                contentDescription = null,
            )
        }
    )
}
