package app.dial

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

// Written from its call in app/ui5/SportSpeedometerBackground.kt (drawWithContent(DialDrawers(shadowElevation, 0))):
// the dial drawers of the R8-merged holder, by kind; only the kind that the tree calls.
class DialDrawers(val shadowElevation: Float, val kind: Int) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) = with(scope) {
        when (kind) {
            // The sport dial's face: the disc shaded inwards from its rim over the shadow's width,
            // under the content; the rest stays clear over the page's theme background, on which
            // the dial's theme-coloured labels stay readable.
            0 -> {
                val radius = size.minDimension / 2f
                val inner = ((radius - shadowElevation) / radius).coerceIn(0f, 1f)
                drawCircle(Brush.radialGradient(inner to Color.Transparent, 1f to Color.Black.copy(alpha = 0.3f), center = center, radius = radius), radius)
                drawContent()
            }
            else -> error("dial drawer kind $kind is in no file")
        }
    }
}
