package app.speedlimit

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.speedometer.ui.SmallNumberText
import app.ui5.SpeedDisplay

// The speed-limit page's two sign styles, written from their calls (app/dropdown/SettingsScreens.kt):
// the round sign and the US plate that the gauges show (app/animation2/AnimatedVisibilityContent.kt).

/** The round sign, [size] dp wide, showing [limit]. */
@Composable
fun roundSpeedLimitSign(modifier: Modifier?, size: Int, limit: Int) =
    SmallNumberText(modifier ?: Modifier, size.dp, limit)

/** The US plate, [size] dp wide, showing [limit]. */
@Composable
fun usSpeedLimitSign(size: Int, limit: Int) = SpeedDisplay(size.dp, limit)
