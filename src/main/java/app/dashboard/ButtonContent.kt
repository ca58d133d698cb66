/*
 * Composable lambda in explicit composer form that shows mode as single-line ellipsized Text
 * through ProgressText, or skips its group when the composer reports no change; both tabIndex
 * branches do the same.
 */
package app.dashboard

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.style.TextOverflow

/** material3 Text as its arguments here ask (one line, no wrap, ellipsis), for compiled-form calls. */
private fun ProgressText(mode: String): @Composable () -> Unit =
    { Text(mode, overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1) }

/**
 * Button label: shows [mode] as single-line text, or skips when the composer allows it.
 */
@OptIn(androidx.compose.runtime.InternalComposeApi::class)
class ButtonContent(
    private val mode: String,
    private val tabIndex: Int
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        when (tabIndex) {
            0 -> {
                val composerHandle = composer as Composer
                val flags = changed as Int
                // 17 masks bit 0 and bit 4; the value 16, bit 4 alone, marks unchanged input, so
                // any other pattern lets the text compose.
                if (composerHandle.shouldExecute((flags and 17) != 16, flags and 1)) {
                    // The cast relies on a parameterless composable lambda being callable with a
                    // Composer and a change mask, and 0 passes no change flags.
                    @Suppress("UNCHECKED_CAST") (ProgressText(mode) as (Composer, Int) -> Unit).invoke(composerHandle, 0)
                } else {
                    composerHandle.skipToGroupEnd()
                }
            }

            else -> {
                val composerHandle = composer as Composer
                val flags = changed as Int
                if (composerHandle.shouldExecute((flags and 17) != 16, flags and 1)) {
                    @Suppress("UNCHECKED_CAST") (ProgressText(mode) as (Composer, Int) -> Unit).invoke(composerHandle, 0)
                } else {
                    composerHandle.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
