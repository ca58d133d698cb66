// Split out of the merged app/ui5/ComposeHelpers.kt (which stays out of the build): the sport gauge's
// raised background, the background slot of its panel (ui/speedometer/SpeedometerParamsLambda.kt).
package app.ui5

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalDensity
import app.dial.DialDrawers
import app.lambdas.OutlineBuilders
import app.layout.params.SportLayoutParams as SportSpeedometerLayoutParams

@Composable
fun SportSpeedometerBackground(params: SportSpeedometerLayoutParams) {
    val shadowElevation = params.shadowElevation
    val height = params.height
    val width = params.width
    val density = LocalDensity.current
    val widthDp = remember(width) { with(density) { width.toDp() } }
    val heightDp = remember(height) { with(density) { height.toDp() } }
    val elevationDp = remember(shadowElevation) { with(density) { shadowElevation.toDp() } }
    val shape = remember { GenericShape(OutlineBuilders(10)) }
    // The shadow comes before the size and the clips, so it is drawn outside them. The content is
    // clipped to the shape, then to a fully rounded rectangle (50 percent corners).
    val modifier = Modifier
        .shadow(elevationDp, shape)
        .size(widthDp, heightDp)
        .clip(shape)
        .clip(RoundedCornerShape(50))
    Box(
        modifier = modifier.drawWithContent(remember(shadowElevation) { DialDrawers(shadowElevation, 0) })
    )
}

