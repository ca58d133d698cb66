package app.lambdas

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.LayoutDirection

// Written from its call in app/ui5/SportSpeedometerBackground.kt (GenericShape(OutlineBuilders(10))):
// the outline builders of the R8-merged holder, by kind; only the kind that the tree calls.
class OutlineBuilders(val kind: Int) : (Path, Size, LayoutDirection) -> Unit {
    override fun invoke(path: Path, size: Size, layoutDirection: LayoutDirection) {
        when (kind) {
            // The sport dial's disc: the oval that fills the shape's size.
            10 -> path.addOval(Rect(0f, 0f, size.width, size.height))
            else -> error("outline kind $kind is in no file")
        }
    }
}
