/*
 * Draws AnimatedVisibility content that is either a lone dial indicator or a row pairing the
 * indicator with AlbumCoverContent. showContent picks between the two, itemSpacing picks which end
 * of the row the indicator takes, and cornerRadius sizes everything.
 */
package ui.gesture

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dial.DialComposables
import app.layout.params.SpeedometerLayoutType
import app.ui.effects.AlbumCoverContent

class LoadingDotsContent(
    private val showContent: Boolean,
    private val cornerRadius: Float,
    private val itemSpacing: SpeedometerLayoutType
) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // cornerRadius is read as dp for the indicator; the row is 1.5 times that wide, so 20
        // gives a 30 dp row.
        if (showContent) DialComposables.indicator(cornerRadius.dp) else {
            Row(
                modifier = Modifier.width((cornerRadius * 1.5f).dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom
            ) {
                // The indicator sits on the side given by the layout type
                if (itemSpacing == SpeedometerLayoutType.RIGHT) {
                    // Both branches pass the same textOffset, 0.45 of cornerRadius (9 for 20);
                    // only the child order differs, and SpaceBetween pushes the two children to
                    // opposite ends.
                    DialComposables.indicator(cornerRadius.dp)
                    AlbumCoverContent(
                        textOffset = cornerRadius * 0.45f,
                        backgroundColor = true
                    )
                } else {
                    AlbumCoverContent(
                        textOffset = 0.45f * cornerRadius,
                        backgroundColor = true
                    )
                    DialComposables.indicator(cornerRadius.dp)
                }
            }
        }
    }
}
