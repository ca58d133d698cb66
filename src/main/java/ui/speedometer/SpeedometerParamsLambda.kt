package ui.speedometer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.layout.params.SportLayoutParams
import app.ui5.SportSpeedometerBackground

/**
 * The background slot of the sport gauge (written from its call in SpeedometerComposables.kt): the
 * first commit's raised disc, [SportSpeedometerBackground].
 */
class SpeedometerParamsLambda(val params: SportLayoutParams, val showLabels: Boolean) : (Composer, Int) -> Unit {
    private val body: @Composable () -> Unit = { SportSpeedometerBackground(params) }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) = (body as (Composer, Int) -> Unit)(composer, changed)
}
