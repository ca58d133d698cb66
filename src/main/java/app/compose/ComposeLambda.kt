package app.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import app.chart3.ChartGridDrawer
import app.layout.params.EvSpeedometerLayoutParams
import app.layout.params.SpeedometerLayoutType

/**
 * Slot content of the gauge panels, chosen by [kind]; written from its calls with only the kind
 * that the joined EV panel (app/ui2/SpeedometerContent.kt) uses. Kind 1 is the EV panel's
 * background: the grid under each side that [second] (the layout type) shows, both for a full dial.
 */
class ComposeLambda(val kind: Int, val first: Any?, val second: Any?) : (Composer, Int) -> Unit {
    private val body: @Composable () -> Unit = {
        when (kind) {
            1 -> {
                val params = first as EvSpeedometerLayoutParams
                val layoutType = second as SpeedometerLayoutType
                val line = SolidColor(MaterialTheme.colorScheme.onBackground.copy(alpha = 0.3f))
                val size = with(LocalDensity.current) { params.minWidth.toDp() }
                Canvas(Modifier.size(size)) {
                    if (layoutType != SpeedometerLayoutType.LEFT) ChartGridDrawer(false, params, line, Color.Gray.copy(alpha = 0.15f)).invoke(this)
                    if (layoutType != SpeedometerLayoutType.RIGHT) ChartGridDrawer(true, params, line, Color.Gray.copy(alpha = 0.15f)).invoke(this)
                }
            }
            else -> TODO("kind $kind is not in the tree")
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) = (body as (Composer, Int) -> Unit)(composer, changed)
}
