package app.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import app.activity.SpeedUnit
import app.chart.ComposableLambda
import app.chart3.ChartGridDrawer
import app.invoke.JourneyComposableLambda
import app.layout.params.DialLayoutParams
import app.layout.params.EvSpeedometerLayoutParams
import app.layout.params.SpeedometerLayoutType

/**
 * Slot content of the gauge panels and the GPX import's saved callback, chosen by [kind]; written
 * from its calls with only the kinds that the joined EV panel (app/ui2/SpeedometerContent.kt), the
 * sport card's layout (ui/speedometer/SpeedometerWithAltitude.kt) and import
 * (app/gpx/ImportAllGpxContinuation.kt) use. Kind 1 is the EV panel's background: the grid
 * under each side that [second] (the layout type) shows, both for a full dial.
 */
class ComposeLambda(val kind: Int, val first: Any?, val second: Any?) : (Any?, Any?) -> Any? {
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
            // Kind 15 is the sport altitude/temperature layout's dial slot: the unit under the dial's
            // centre, as the sport panel's dial slot shows it.
            15 -> ComposableLambda(first as DialLayoutParams, second as SpeedUnit, SpeedometerLayoutType.DOWN, false, 4)(currentComposer, 0)
            else -> TODO("kind $kind is not in the tree")
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        // The GPX import saved [second] (the file) as journey p1 with the track file p2: it tells
        // the import's completion callback [first].
        8 -> (first as JourneyComposableLambda).invoke(second, p1, p2)
        // The caller's flags tell whether this holder changed, not the body: only the force bit
        // goes on, so that a holder rebuilt with new values (a new body) draws them.
        else -> (body as (Composer, Int) -> Unit)(p1 as Composer, (p2 as Int) and 1)
    }
}
