package app.permission

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import luo.gpstracker.R

/** Calls a composable from this compiled-form code through a composable lambda (see the GUIDE). */
@Suppress("UNCHECKED_CAST")
private fun <T> composed(composer: Composer, block: @Composable () -> T): T = (block as (Composer, Int) -> T).invoke(composer, 0)

/**
 * Shows the exit message, and shows the floating-speed switch row only when overlay permission is
 * granted.
 */
@OptIn(androidx.compose.runtime.InternalComposeApi::class)
class FloatingSpeedContent(
    private val isOverlayGranted: Boolean,
    private val isChecked: Boolean,
    private val onCheckedChange: (Boolean) -> Unit
) : (Any?, Any?) -> Any {
    // Column with the exit message and, when enabled, a clickable row holding the floating-speed switch.
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as Composer
        val changed = p2 as Int
        // If shouldExecute fails, the whole group is skipped at the else below.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            // The column, the row and the switch are the real ones (the node code R8 inlined is
            // internal to Compose), called through composable lambdas.
            composed(composer) {
                Column {
                    Text(stringResource(R.string.exit_confirm_message))
                    if (isOverlayGranted) {
                        // The row's click flips the switch; the switch hands its new state on.
                        val rowModifier = Modifier.fillMaxWidth().clickable(onClick = BooleanToggleAction(onCheckedChange, isChecked, 0)).padding(end = 8.dp)
                        Row(rowModifier, verticalAlignment = Alignment.CenterVertically) {
                            Switch(isChecked, CheckedChangeForwarder(onCheckedChange, 0))
                            Text(stringResource(R.string.floating_speed))
                        }
                    }
                }
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
