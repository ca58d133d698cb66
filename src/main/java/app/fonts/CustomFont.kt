/*
 * Maps each named font to a font resource and turns it into either a Compose FontFamily or a
 * platform Typeface.
 */
package app.fonts

import android.content.Context
import android.graphics.Typeface
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import luo.gpstracker.R

// The app's bundled fonts by name, each a font resource.
enum class CustomFont(private val resId: Int) {
    HIGHWAY_E_REGULAR(R.font.highway_e_regular),
    BW_MODELICA_ITALIC(R.font.bw_modelica_italic),
    HELVETICA_NEUE_BOLD(R.font.helvetica_neue_bold),
    HELVETICA_NEUE_REGULAR(R.font.helvetica_neue_regular),
    DIN_CONDENSED(R.font.din_condensed),
    NOTO_MONO_REGULAR(R.font.noto_mono_regular),
    EURAL_BLACK_DB_NORMAL(R.font.eural_black_db_normal);

    /**
     * The context is not used; the family wraps the single resource font.
     */
    fun load(context: Context): FontFamily? = FontFamily(Font(resId))

    /**
     * Resources.getFont needs API 26 or later.
     */
    fun getTypeface(context: Context): Typeface? = context.resources.getFont(resId)
}
