package app.dashboard

import app.coroutine4.ProgressText
import app.state.ComposerHandle
import functions.TernaryFunction

/**
 * Button label: shows [mode] as single-line text, or skips when the composer allows it.
 */
class ButtonContent(
    private val mode: String,
    private val tabIndex: Int
) : TernaryFunction {
    override fun apply(scope: Any?, composer: Any?, changed: Any?): Any? {
        // Both branches are identical, so tabIndex does not change what is drawn.
        when (tabIndex) {
            0 -> {
                val composerHandle = composer as ComposerHandle
                val flags = changed as Int
                // The second argument is false only when flags has bit 4 set and bit 0 clear. For
                // example, 16 may skip, while 17 or 0 always renders.
                if (composerHandle.shouldExecute(flags and 1, (flags and 17) != 16)) {
                    ProgressText(mode, null, 0L, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, composerHandle, 0, 24960, 241662)
                } else {
                    composerHandle.skipToGroupEnd()
                }
            }

            else -> {
                val composerHandle = composer as ComposerHandle
                val flags = changed as Int
                if (composerHandle.shouldExecute(flags and 1, (flags and 17) != 16)) {
                    ProgressText(mode, null, 0L, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, composerHandle, 0, 24960, 241662)
                } else {
                    composerHandle.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
