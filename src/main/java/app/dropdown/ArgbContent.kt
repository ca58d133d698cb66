/*
 * Draws a colour swatch: a 32 by 20 dp box with 8 dp rounded corners, filled with the colour held
 * in the `$color` field. The swatch is packaged as a function object that the composer calls with
 * its changed flags.
 */
package app.dropdown

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

@OptIn(InternalComposeApi::class)
class ArgbContent(@JvmField val `$color`: Long) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // The body runs only when shouldExecute allows it, judging from the low bits of changed.
        // Otherwise skipToGroupEnd moves the composer past this group, so the composer's stored
        // slots stay aligned.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            val modifier = Modifier.width(32.dp).height(20.dp)
            val shape: Shape = RoundedCornerShape(8.dp)
            // `$color` is reinterpreted as the ULong value behind Compose's Color, and the
            // background is clipped to the rounded shape.
            val box: @Composable () -> Unit = { Box(modifier.background(Color(`$color`.toULong()), shape)) }
            @Suppress("UNCHECKED_CAST")
            (box as (Composer, Int) -> Unit).invoke(composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
