/*
 * Turns a close-button click into a plain callback: each call launches DismissSuspendLambda in
 * scope, built from sheetState, onDismiss, a null third argument and variant.
 */
package app.ui.modalsheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The close button's click: hides the sheet in [scope], then calls [onDismiss]. */
@OptIn(ExperimentalMaterial3Api::class)
internal class DismissSheetAction(val scope: CoroutineScope, val sheetState: SheetState, val onDismiss: () -> Unit, val variant: Int) : () -> Unit {
    /**
     * Each click starts a separate coroutine, and invoke does not wait for it.
     */
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        scope.launch(block = DismissSuspendLambda(sheetState, onDismiss, null, variant) as suspend CoroutineScope.() -> Unit)
    }
}
