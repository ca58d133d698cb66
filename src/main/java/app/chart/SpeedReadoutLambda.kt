package app.chart

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import app.activity.SpeedUnit
import app.layout.params.DialLayoutParams
import app.layout.params.SpeedometerLayoutType

/**
 * The dial slot of the sport gauge (kind 4, written from its call in
 * ui/speedometer/SpeedometerComposables.kt): the speed unit under the dial's centre, which a
 * compact side gauge (LEFT, RIGHT) leaves out.
 */
class SpeedReadoutLambda(
    val params: DialLayoutParams,
    val speedUnit: SpeedUnit,
    val layoutType: SpeedometerLayoutType,
    val compact: Boolean,
    val kind: Int,
) : (Composer, Int) -> Unit {
    private val body: @Composable () -> Unit = {
        val density = LocalDensity.current
        val size = with(density) { params.minWidth.toDp() }
        if (!compact || layoutType == SpeedometerLayoutType.DOWN || layoutType == SpeedometerLayoutType.UP) {
            Box(Modifier.size(size)) {
                Text(
                    speedUnit.label,
                    Modifier.align(Alignment.Center).offset(y = size * 0.25f),
                    style = TextStyle(color = MaterialTheme.colorScheme.onBackground, fontSize = with(density) { (params.speedUnitTextSize * 0.5f).toSp() }),
                )
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) = (body as (Composer, Int) -> Unit)(composer, changed)
}
