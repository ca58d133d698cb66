package app.speedometer.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Written from its call, the floating speed window's content (app/ui2/LambdaDispatchOverlay.kt).
object UiHelpers {
    /**
     * The speed over its unit in [color] on a dark rounded plate that fills the window; text sizes
     * follow [size], the window's side in dp.
     */
    @Composable
    fun speedViewGps(modifier: Modifier, size: Int, speed: Int, unit: String, color: Color) {
        Box(modifier.fillMaxSize().background(Color(0xCC000000), RoundedCornerShape(percent = 25)), contentAlignment = Alignment.Center) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(speed.toString(), color = color, fontSize = (size * 0.36f).sp, fontWeight = FontWeight.Bold, lineHeight = (size * 0.4f).sp)
                Text(unit, color = color, fontSize = (size * 0.14f).sp, lineHeight = (size * 0.16f).sp)
            }
        }
    }
}
