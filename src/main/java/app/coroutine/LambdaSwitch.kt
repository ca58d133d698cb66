/*
 * Picks a two-argument function body by an opcode fixed at construction, so one class serves
 * several composable lambdas. Each handled branch takes a Compose composer and a changed-flags
 * int, then either draws a fixed resource (a list image, or a 24 dp music note tinted
 * onBackground) or skips its group. Every branch, including unknown opcodes, returns Unit.
 */
package app.coroutine

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import luo.gpstracker.R

class LambdaSwitch(opcode: Int) : (Any?, Any?) -> Any? {

    @JvmField
    val opcode: Int

    init { this.opcode = opcode }

    /**
     * Drops its first argument and keeps only the opcode.
     */
    constructor(ignored: Int, opcode: Int) : this(opcode)

    @Suppress("LongMethod", "CyclomaticComplexMethod", "UNCHECKED_CAST")
    @OptIn(InternalComposeApi::class)
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (opcode) {
            15 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // Content runs when the low two bits of changed are not 2, so changed = 2 may take
                // the skip path while 0 or 3 runs it.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Invoked below as a (Composer, Int) function with changed set to 0.
                    val image: @Composable () -> Unit = {
                        Image(
                            painterResource(R.drawable.ic_format_list_bulleted_24px), "Open Music Player App",
                        )
                    }
                    (image as (Composer, Int) -> Unit).invoke(composer, 0)
                } else {
                    // Skipping jumps to the end of the current group, keeping the content drawn
                    // before.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            16 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // Uses the same skip rule as opcode 15.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val icon: @Composable () -> Unit = {
                        Icon(
                            painterResource(R.drawable.ic_music_note_24px), "Music",
                            Modifier.size(24.dp),
                            MaterialTheme.colorScheme.onBackground,
                        )
                    }
                    (icon as (Composer, Int) -> Unit).invoke(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // The other bodies R8 merged in wait in LambdaSwitchBranches.kt.
            else -> return Unit
        }
    }
}
