package common

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/** Written from its calls in app/compass/CompassComposables.kt: pixels as Dp at the current density. */
@Composable
fun pxToDp(px: Float): Dp = with(LocalDensity.current) { px.toDp() }
