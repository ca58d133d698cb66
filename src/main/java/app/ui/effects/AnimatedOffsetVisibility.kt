/*
 * Draws RemainingTimeLabel shifted sideways by offsetDistance dp. The sign of the shift depends on
 * expanded and reversed, and the label's other arguments are passed through unchanged.
 */
package app.ui.effects

import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

class AnimatedOffsetVisibility(
    val expanded: Boolean,
    val reversed: Boolean,
    val offsetDistance: Float,
    val colorStart: TextUnit,
    val colorEnd: Long,
    val colorMid: Long,
    val shape: FontWeight?,
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        // The offset is negative when expanded equals reversed and positive otherwise, measured in
        // dp.
        val offsetValue = if (if (expanded) reversed else !reversed) -offsetDistance else offsetDistance
        // p2 must be a Composer, and the changed flags are fixed at 0.
        RemainingTimeLabel(Modifier.offset(x = offsetValue.dp), colorStart, colorEnd, colorMid, shape, p2 as Composer, 0)
        return Unit
    }
}
