package app.speedometer.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * The round speed limit sign: [number] in black on a white disc of [size] inside a red ring a
 * tenth of the size wide.
 */
@Composable
fun SmallNumberText(modifier: Modifier = Modifier, size: Dp, number: Int) {
    val fontSize = with(LocalDensity.current) { (size * if (number < 100) 0.42f else 0.32f).toSp() }
    Box(
        modifier.size(size).background(Color.White, CircleShape).border(size * 0.1f, Color.Red, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Text(number.toString(), style = TextStyle(color = Color.Black, fontSize = fontSize))
    }
}
