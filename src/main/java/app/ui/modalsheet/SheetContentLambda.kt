/*
 * Draws the sheet's body. SheetContentLambda is the three-argument function that composableLambda
 * wraps for ModalBottomSheet's content slot, and each call either skips or emits a centred Box.
 * Inside the Box, boxContent runs the caller's content with the SheetState first. When
 * showCloseButton is set, it then places an IconButton at closeButtonAlignment. The button's click
 * handler is remembered and rebuilt whenever scope, sheetState or onDismiss report a change.
 */
package app.ui.modalsheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/** Content of the sheet: the caller's content in a box, optionally with a close button on top. */
@OptIn(ExperimentalMaterial3Api::class, InternalComposeApi::class)
class SheetContentLambda(
    val content: ComposableLambda,
    val sheetState: SheetState,
    val showCloseButton: Boolean,
    val closeButtonAlignment: Alignment,
    val scope: CoroutineScope,
    val onDismiss: () -> Unit
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(columnScope: Any?, composer: Any?, changed: Any?): Any? {
        val composerImpl = composer as Composer
        val flags = changed as Int
        // The call runs unless flags and 0x11 equals 16, that is, bit 0 is clear and bit 4 is set.
        // The sheet passes 0, and 0 and 0x11 is 0, so the content always runs from there.
        if (composerImpl.shouldExecute((flags and 0x11) != 16, flags and 1)) {
            val box: @Composable () -> Unit = {
                Box(Modifier, Alignment.Center) { boxContent(this, currentComposer) }
            }
            @Suppress("UNCHECKED_CAST")
            (box as (Composer, Int) -> Unit).invoke(composerImpl, 0)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }

    private fun boxContent(boxScope: BoxScope, composerImpl: Composer) {
            // The content is emitted before the button, so the Box draws the button on top of it.
            content.invoke(sheetState, composerImpl, 0)
            if (showCloseButton) {
                // Each of these two keys opens one branch's group, and the endReplaceGroup at the
                // end closes either of them.
                composerImpl.startReplaceGroup(-1558312557)
                val barsOf: @Composable () -> PaddingValues = { WindowInsets.systemBars.asPaddingValues() }
                @Suppress("UNCHECKED_CAST")
                val bars = (barsOf as (Composer, Int) -> PaddingValues).invoke(composerImpl, 0)
                // The button is inset by the system bars and then by a further 16 dp on each side.
                val paddedModifier = Modifier.padding(bars).padding(horizontal = 16.dp)
                val buttonModifier = with(boxScope) { paddedModifier.align(closeButtonAlignment) }
                val containerColor = Color.Transparent
                val contentColor = Color.Red
                // The non-short-circuit or makes all three comparisons run every time. Each one
                // reads and stores a slot, so the slot positions stay in step between
                // compositions.
                val inputsChanged = composerImpl.changedInstance(scope) or composerImpl.changed(sheetState) or composerImpl.changed(onDismiss)
                var onClick = composerImpl.rememberedValue()
                if (inputsChanged || onClick === Composer.Empty) {
                    // The handler is built from the same three values that were just compared.
                    onClick = DismissSheetAction(scope, sheetState, onDismiss, 0)
                    composerImpl.updateRememberedValue(onClick)
                }
                // The button has a transparent container and a red icon taken from
                // contentLambdaAlt.
                val button: @Composable () -> Unit = {
                    IconButton(
                        onClick as () -> Unit, buttonModifier,
                        colors = IconButtonDefaults.iconButtonColors(containerColor, contentColor),
                        content = contentLambdaAlt
                    )
                }
                @Suppress("UNCHECKED_CAST")
                (button as (Composer, Int) -> Unit).invoke(composerImpl, 0)
            } else {
                composerImpl.startReplaceGroup(-1562152217)
            }
            // This closes the button or empty group.
            composerImpl.endReplaceGroup()
    }
}
