@file:JvmName("JourneyComposables")

package app.dispatch2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import app.activity.SpeedUnit
import app.layout.params.SpeedometerLayoutType
import app.layout.params.SportLayoutParams

/**
 * The sport gauge's unit slot (app.chart.ComposableLambda kind 4, written from that call): the
 * speed unit under the dial's centre in [color], which a compact side gauge (LEFT, RIGHT) leaves
 * out. The compiled call passes the defaults of [color] and [highlighted]; nothing says what a
 * set [highlighted] draws, so it draws nothing different.
 */
@Composable
fun GaugeLayout(
    modifier: Modifier = Modifier,
    params: SportLayoutParams,
    speedUnit: SpeedUnit,
    layoutType: SpeedometerLayoutType,
    color: Long = MaterialTheme.colorScheme.onBackground.value.toLong(),
    highlighted: Boolean = false,
    isCompact: Boolean,
) {
    val density = LocalDensity.current
    val size = with(density) { params.minWidth.toDp() }
    if (!isCompact || layoutType == SpeedometerLayoutType.DOWN || layoutType == SpeedometerLayoutType.UP) {
        Box(modifier.size(size)) {
            Text(
                speedUnit.label,
                Modifier.align(Alignment.Center).offset(y = size * 0.25f),
                style = TextStyle(color = Color(color.toULong()), fontSize = with(density) { (params.speedUnitTextSize * 0.5f).toSp() }),
            )
        }
    }
}
