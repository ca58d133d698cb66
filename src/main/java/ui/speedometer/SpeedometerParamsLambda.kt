package ui.speedometer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.layout.params.SportLayoutParams
import app.ui5.SportSpeedometerBackground

/**
 * The background slot of the sport gauge (written from its calls in SpeedometerComposables.kt and
 * SpeedometerWithAltitude.kt): the first commit's raised disc, [SportSpeedometerBackground].
 */
class SpeedometerParamsLambda(val params: SportLayoutParams, val showLabels: Boolean) : (Composer, Int) -> Unit {
    // SpeedometerWithAltitude's call takes the flag first.
    constructor(showLabels: Boolean, params: SportLayoutParams) : this(params, showLabels)

    private val body: @Composable () -> Unit = { SportSpeedometerBackground(params) }

    @Suppress("UNCHECKED_CAST")
    // Only the force bit goes on: the caller's flags tell whether this holder changed, not the body.
    override fun invoke(composer: Composer, changed: Int) = (body as (Composer, Int) -> Unit)(composer, changed and 1)
}
