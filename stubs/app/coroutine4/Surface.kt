// Stand-in: app.coroutine4.Surface is material3's Surface under an obfuscated name; show() hands on to the real one.
package app.coroutine4

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

object Surface {
    // Compiled-form call: defaults has a bit set for each parameter left at its default (bit 1 shape ... bit 5 shadow).
    @JvmStatic
    fun show(
        modifier: Modifier, shape: Shape?, color: Long, contentColor: Long, tonalElevation: Float,
        shadowElevation: Float, content: Function2<Composer, Int, Any?>, composer: Composer, changed: Int, defaults: Int,
    ) {
        val body: @Composable () -> Unit = {
            val surface = if (defaults and 4 != 0) MaterialTheme.colorScheme.surface else Color(color.toULong())
            androidx.compose.material3.Surface(
                modifier = modifier,
                shape = if (defaults and 2 != 0 || shape == null) RectangleShape else shape,
                color = surface,
                contentColor = if (defaults and 8 != 0) contentColorFor(surface) else Color(contentColor.toULong()),
                tonalElevation = Dp(if (defaults and 16 != 0) 0f else tonalElevation),
                shadowElevation = Dp(if (defaults and 32 != 0) 0f else shadowElevation),
            ) { content.invoke(currentComposer, 0) }
        }
        // The changed mask is never used to skip, so the body always runs, whereas compiled
        // Compose code may skip a call whose arguments are unchanged.
        composer.startRestartGroup(-1830134283)
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit).invoke(composer, 0)
        composer.endRestartGroup()?.updateScope { c, _ ->
            show(modifier, shape, color, contentColor, tonalElevation, shadowElevation, content, c, changed or 1, defaults)
        }
    }
}
