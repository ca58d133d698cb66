/*
 * Provides floating map controls built on one clickable Surface wrapper. Neither button holds
 * state. Each receives the current MapType or LocationFollowMode, works out the next value during
 * composition and hands it to the caller's onClick. The caller must store that value and pass it
 * back before the button advances.
 */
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.activity.LocationFollowMode
import app.activity.MapType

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
    // Uses the clickable Surface overload, so the whole sized area takes taps; size is appended
    // after the caller's modifier.
    Surface(
        onClick = onClick,
        modifier = modifier.size(size),
        shape = shape,
        color = containerColor,
        contentColor = contentColor,
        content = { content() },
    )
}

/**
 * Toggles the map type and shows the type a tap would switch to: the Map icon while HYBRID,
 * Satellite otherwise. It reports that target through onClick.
 */
@Composable
fun MapTypeButton(
    modifier: Modifier = Modifier,
    onClick: (MapType) -> Unit,
    appMapType: MapType,
) {
    // Recomputed on each composition, so the click lambda sends the target for the appMapType
    // passed in this time.
    val switchBtnType =
        when (appMapType) {
            // NORMAL and HYBRID swap with each other; any other MapType goes to NORMAL through the
            // else branch.
            MapType.NORMAL -> MapType.HYBRID
            MapType.HYBRID -> MapType.NORMAL
            else -> MapType.NORMAL
        }

    // Size, shape and colours repeat FloatingButton's defaults, so changing those defaults does
    // not alter this button.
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

/**
 * Cycles the location follow mode; unlike MapTypeButton, its icon shows the current mode rather
 * than the one a tap selects.
 */
@Composable
fun MapModeButton(
    modifier: Modifier = Modifier,
    currentMode: LocationFollowMode,
    onClick: (LocationFollowMode) -> Unit,
) {
    // Each tap advances one step in the cycle NONE → FOLLOW → FOLLOW_WITH_HEADING → NONE. A new
    // LocationFollowMode value needs a branch here and in the icon when, because both are exhaustive
    // expressions.
    val nextMode =
        when (currentMode) {
            LocationFollowMode.NONE -> LocationFollowMode.FOLLOW
            LocationFollowMode.FOLLOW -> LocationFollowMode.FOLLOW_WITH_HEADING
            LocationFollowMode.FOLLOW_WITH_HEADING -> LocationFollowMode.NONE
        }

    // In FOLLOW, a tap reports FOLLOW_WITH_HEADING, while the MyLocation icon stays until the
    // caller passes the new mode back.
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
                        // LocationSearching marks not following, MyLocation marks following, and
                        // Navigation marks following with heading.
                        LocationFollowMode.NONE ->
                            Icons.Filled.LocationSearching
                        LocationFollowMode.FOLLOW ->
                            Icons.Filled.MyLocation
                        LocationFollowMode.FOLLOW_WITH_HEADING ->
                            Icons.Filled.Navigation
                    },
                contentDescription = null,
            )
        }
    )
}
