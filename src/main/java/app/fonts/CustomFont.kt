package app.fonts

import android.content.Context
import androidx.compose.ui.text.font.FontFamily

// The app's bundled fonts by name. The font files are not in the tree, so load finds none and
// callers fall back to the default family.
enum class CustomFont {
    HIGHWAY_E_REGULAR;

    fun load(context: Context): FontFamily? = null
}
