/*
 * Draws a red count badge by running a composable lambda through the raw (scope, composer,
 * changed) function shape. Kind 0 builds a Badge whose content is a second BadgeContent of kind 1,
 * and that inner instance renders the count as integer text.
 */
package app.maps

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Badge
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

class BadgeContent(
    val count: State<*>,
    val kind: Int,
) : (Any?, Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val body: @Composable () -> Unit = {
            when (kind) {
                0 -> {
                    Badge(
                        containerColor = Color.Red,
                        contentColor = Color.White,
                        content = BadgeContent(count, 1) as @Composable RowScope.() -> Unit,
                    )
                }
                else -> {
                    Text(
                        text = (count.value as Number).toInt().toString(),
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
        // Only the composer from the second argument is used, with zero changed flags; the first
        // and third arguments are ignored.
        return (body as (Composer, Int) -> Unit).invoke(p2 as Composer, 0)
    }
}
