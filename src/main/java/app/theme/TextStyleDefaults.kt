/*
 * Holds one shared Material 3 Typography, exposed through @JvmField, whose bodyLarge is 16 sp
 * normal-weight default-family text with 24 sp line height and 0.5 sp letter spacing; every other
 * style keeps Typography's defaults.
 */
package app.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

abstract class TextStyleDefaults {

    companion object {
        @JvmField
        val appTypography: Typography = Typography(
            bodyLarge = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.Default,
                letterSpacing = 0.5.sp,
                lineHeight = 24.sp,
            )
        )
    }
}
