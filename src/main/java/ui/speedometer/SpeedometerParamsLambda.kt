package ui.speedometer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalDensity
import app.layout.params.SportLayoutParams

/**
 * The background slot of the sport gauge (written from its call in SpeedometerComposables.kt): a
 * disc in the theme's background, raised by the layout's shadow, under the dial and its labels.
 */
class SpeedometerParamsLambda(val params: SportLayoutParams, val showLabels: Boolean) : (Composer, Int) -> Unit {
    private val body: @Composable () -> Unit = {
        val density = LocalDensity.current
        val size = with(density) { params.minWidth.toDp() }
        val elevation = with(density) { params.shadowElevation.toDp() }
        Box(Modifier.size(size).shadow(elevation, CircleShape).background(MaterialTheme.colorScheme.background, CircleShape))
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) = (body as (Composer, Int) -> Unit)(composer, changed)
}
