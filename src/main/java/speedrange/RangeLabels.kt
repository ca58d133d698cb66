package speedrange

import android.graphics.Typeface
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import app.activity.AngleRange
import app.compose.panels.TickRingDrawer
import app.layout.params.SpeedViewGpsLayoutParams
import app.layout.params.SpeedometerLayoutType

/**
 * The SpeedView GPS gauge's scale (written from its call in app/input/UiHelpers.kt `SpeedView`):
 * ten dots on the outer edge of the 270 degree track, turned by the layout's rotation, and the
 * labels of [range] halfway between the centre and the dots, centred on their baseline.
 */
@Composable
fun RangeLabels(params: SpeedViewGpsLayoutParams, range: AngleRange, orientation: SpeedometerLayoutType) {
    val size = with(LocalDensity.current) { params.minWidth.toDp() }
    val labelColor = MaterialTheme.colorScheme.onBackground
    val ticks = remember(params, range, orientation, labelColor) {
        TickRingDrawer(
            135f + orientation.rotation, params.arcRadius, labelColor.copy(alpha = 0.6f).value.toLong(), params.borderWidth, true,
            orientation, range.max, 0.62f * params.radius - params.arcRadius, 0.35f * params.labelSize * 1.4f,
            Typeface.DEFAULT, params.labelSize * 1.4f, labelColor.value.toLong(),
        )
    }
    Canvas(Modifier.size(size)) { ticks.invoke(this) }
}
