package speedunit

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import app.activity.SpeedUnit
import app.layout.params.SpeedViewGpsLayoutParams
import app.layout.params.SpeedometerLayoutType

/**
 * The SpeedView GPS gauge's unit (written from its call in app/input/UiHelpers.kt `SpeedView`):
 * [speedUnit] under the centre, between the speed value and the altitude below it, left out by a
 * [compact] side gauge (LEFT, RIGHT).
 */
@Composable
fun SpeedUnitLabel(params: SpeedViewGpsLayoutParams, speedUnit: SpeedUnit, orientation: SpeedometerLayoutType, compact: Boolean) {
    if (compact && orientation != SpeedometerLayoutType.DOWN && orientation != SpeedometerLayoutType.UP) return
    val density = LocalDensity.current
    val size = with(density) { params.minWidth.toDp() }
    Box(Modifier.size(size)) {
        Text(
            speedUnit.label,
            Modifier.align(Alignment.Center).offset(y = size * 0.27f),
            style = TextStyle(color = MaterialTheme.colorScheme.onBackground, fontSize = with(density) { params.textSize.toSp() }),
        )
    }
}
