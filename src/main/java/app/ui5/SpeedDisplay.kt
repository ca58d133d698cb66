/*
 * Renders a speed limit sign from just a size and a number. Every dimension, border, corner and
 * font size is a fixed fraction of the size and is remembered, so it is recomputed only when its
 * key changes. The number's font size also depends on the limit's digit count. Three centred boxes
 * nest inside a larger box: an outer frame, a thicker middle frame, and a column split into a
 * two-line label and the number. All are drawn in the theme's onBackground colour, in a font
 * loaded once per composition.
 */
package app.ui5

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.times
import app.fonts.CustomFont

/**
 * Draws a speed limit sign as nested bordered, rounded boxes scaled from size. For size 100dp, the
 * sign is 96dp wide in a 100x125dp box. The outer frame is 96x120, the middle 93.12x116.4 and the
 * inner content 76.8x96.
 */
@Composable
fun SpeedDisplay(
    size: Dp,
    speedLimit: Int
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    // Every value here is remembered on size, or on signWidth, which follows from size. A new size
    // recomputes all of them, while other recompositions reuse them.
    val signHeight = remember(size) { size * 1.25f }
    val signWidth = remember(size) { 0.96f * size }
    val outerWidth = remember(signWidth) { signWidth }
    val outerHeight = remember(signWidth) { 1.25f * outerWidth }
    val middleWidth = remember(signWidth) { outerWidth * 0.97f }
    val middleHeight = remember(signWidth) { outerHeight * 0.97f }
    // At size 100dp the outer corner is 4.8dp. The middle corner is 5% of the inner width, 3.84dp,
    // not 5% of the middle width.
    val outerCorner = remember(signWidth) { outerWidth * 0.05f }
    val innerWidth = remember(signWidth) { outerWidth * 0.8f }
    val innerHeight = remember(signWidth) { outerHeight * 0.8f }
    val middleCorner = remember(signWidth) { innerWidth * 0.05f }
    // At size 100dp the outer frame's border is 0.192dp and the middle frame's is 2.4dp. Compose
    // draws a border inside its box's bounds.
    val outerBorder = remember(signWidth) { 0.002f * signWidth }
    val middleBorder = remember(signWidth) { 0.025f * signWidth }
    // Falls back to the default family when load returns null.
    val fontFamily = remember { CustomFont.HIGHWAY_E_REGULAR.load(context) ?: FontFamily.Default }
    // At size 100dp the label lines are 4.8dp apart. The label size, 0.16 × 96 = 15.36dp, is
    // turned into sp through the density, which divides out the font scale, so the text keeps its
    // size against the sign. The letter spacing is 10% of it, 1.536sp.
    val labelSpacing = remember(signWidth) { signWidth * 0.05f }
    val labelFontSize = remember(signWidth) { with(density) { (0.16f * signWidth).toSp() } }
    val labelLetterSpacing = remember(signWidth) { labelFontSize * 0.1f }
    // Keyed on speedLimit as well, since the digit count picks the factor. At size 100dp, 60 gives
    // 41.28sp, 120 gives 27.84sp and 1000 gives 20.16sp. Any value below 100, negatives included,
    // takes the largest size.
    val limitFontSize = remember(signWidth, speedLimit) {
        with(density) {
            // The number's font shrinks with its digit count. Up to two digits use 43% of the sign
            // width, three digits use 29%, and more use 21%.
            if (speedLimit < 100) {
                (signWidth * 0.43f).toSp()
            } else if (speedLimit < 1000) {
                (signWidth * 0.29f).toSp()
            } else {
                (signWidth * 0.21f).toSp()
            }
        }
    }

    // The outer box is larger than the sign. At 100dp it leaves 2dp on each side and 2.5dp above
    // and below.
    Box(
        modifier = Modifier.size(size, signHeight),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .size(outerWidth, outerHeight)
                .border(outerBorder, MaterialTheme.colorScheme.onBackground, RoundedCornerShape(outerCorner)),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .size(middleWidth, middleHeight)
                    .border(middleBorder, MaterialTheme.colorScheme.onBackground, RoundedCornerShape(middleCorner)),
                contentAlignment = Alignment.Center
            ) {
                // The column has a fixed size inside the middle frame. At 100dp it leaves 8.16dp
                // on each side and 10.2dp above and below, and the 2.4dp border falls within that
                // gap.
                Column(modifier = Modifier.size(innerWidth, innerHeight)) {
                    // Both halves have weight 1, so the label and the number each get half the
                    // inner height.
                    Box(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // Spaces the two label lines by labelSpacing and centres them across the
                        // width. The enclosing box centres the pair within the top half.
                        Column(
                            verticalArrangement = Arrangement.spacedBy(labelSpacing),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = "SPEED",
                                letterSpacing = labelLetterSpacing,
                                style = TextStyle(
                                    color = MaterialTheme.colorScheme.onBackground,
                                    fontSize = labelFontSize,
                                    fontFamily = fontFamily
                                )
                            )
                            Text(
                                text = "LIMIT",
                                letterSpacing = labelLetterSpacing,
                                style = TextStyle(
                                    color = MaterialTheme.colorScheme.onBackground,
                                    fontSize = labelFontSize,
                                    fontFamily = fontFamily
                                )
                            )
                        }
                    }
                    Box(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = speedLimit.toString(),
                            style = TextStyle(
                                color = MaterialTheme.colorScheme.onBackground,
                                fontSize = limitFontSize,
                                fontFamily = fontFamily
                            )
                        )
                    }
                }
            }
        }
    }
}
