/*
 * Builds the app's Material theme from a theme mode and the system dark setting, and keeps the
 * system bar icons in step with it. AppTheme resolves darkness, picks a dynamic or fixed colour
 * scheme and the matching custom colours, and calls ApplySystemBars. It then provides the custom
 * colours through LocalAppColors around MaterialTheme. ApplySystemBars finds the hosting
 * activity's window and runs WindowEffect in mode 0.
 */
package app.theme

import android.os.Build

import androidx.activity.ComponentActivity
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import app.activity.ThemeMode
import app.theme.AppColorsKt.LocalAppColors

val darkColors = darkColorScheme(
    primary = DarkPrimary,
    secondary = DarkSecondary,
    tertiary = DarkTertiary,
)

val lightColors = lightColorScheme(
    primary = LightPrimary,
    secondary = LightSecondary,
    tertiary = LightTertiary,
)

@Composable
fun AppTheme(
    darkTheme: Boolean,
    themeMode: ThemeMode,
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    // This is recomputed only when themeMode or darkTheme changes, and the remembered result is
    // reused across other recompositions.
    val isDark = remember(themeMode, darkTheme) {
        ThemeMode.resolveDark(themeMode, darkTheme)
    }

    // Dynamic colour schemes need API 31 (S). Without them, or when not asked for, the fixed
    // palettes are used.
    val palette = if (dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val context = LocalContext.current
        if (isDark) {
            dynamicDarkColorScheme(context)
        } else {
            dynamicLightColorScheme(context)
        }
    } else {
        if (isDark) darkColors else lightColors
    }
    val appColors = AppColors(if (isDark) DarkCustomColors else LightCustomColors)

    ApplySystemBars(isDark = isDark)

    CompositionLocalProvider(LocalAppColors provides appColors) {
        MaterialTheme(colorScheme = palette, typography = TextStyleDefaults.appTypography, content = content)
    }
}

@Composable
fun ApplySystemBars(isDark: Boolean) {
    val context = LocalContext.current
    // This is null when the context is not a ComponentActivity, and WindowEffect then logs a
    // warning and skips the change.
    val window = remember(context) { (context as? ComponentActivity)?.window }

    // Keying on isDark and window reapplies the bar appearance whenever either of them changes.
    DisposableEffect(isDark, window) {
        WindowEffect(
            mode = 0,
            window = window,
            isDark = isDark,
        ).invoke(this)
    }
}
