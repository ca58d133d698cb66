package drawing

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.zIndex

/** [drawer] drawn over the content of [modifier]'s node (written from its call in app/input/UiHelpers.kt), placed at [zIndex] among its siblings. */
fun drawLayer(modifier: Modifier, drawer: (DrawScope) -> Unit, zIndex: Int): Modifier =
    modifier.zIndex(zIndex.toFloat()).drawWithContent {
        drawContent()
        drawer(this)
    }
