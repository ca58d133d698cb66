package speedvalue

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import app.layout.params.SpeedViewGpsLayoutParams

/**
 * The SpeedView GPS gauge's value band (written from its call in app/input/UiHelpers.kt
 * `SpeedView`, which hands it the speed colour alone): the band's outer edge, a thin ring in
 * [speedColor] along which the speed fills.
 */
@Composable
fun SpeedValue(params: SpeedViewGpsLayoutParams, speedColor: Color) {
    val size = with(LocalDensity.current) { params.minWidth.toDp() }
    Canvas(Modifier.size(size)) {
        drawCircle(speedColor.copy(alpha = 0.5f), params.valueRadius, style = Stroke(params.borderWidth))
    }
}
