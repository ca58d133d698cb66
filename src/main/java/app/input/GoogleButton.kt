/*
 * Puts OutlinedGoogleButton's content inside a Material Button that has 16dp of padding on every
 * side and calls onClick when tapped.
 */
package app.input

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.buttons.OutlinedGoogleButton

// Split out of the merged app/input/UiHelpers.kt: the sign-in screen's Google button, whose
// content (GoogleButtonContent there) is app/ui/buttons/OutlinedGoogleButton.

        @Composable
        fun GoogleButton(
            text: String,
            color: Color = Color.Unspecified,
            onClick: () -> Unit
        ) {
            Button(
                onClick = onClick,
                modifier = Modifier.padding(16.dp)
            ) {
                GoogleButtonContent(color, text)
            }
        }

/**
 * Calls OutlinedGoogleButton's content directly with the Button's RowScope and the current
 * composer, and passes 0 as its last argument.
 */
@Composable
private fun RowScope.GoogleButtonContent(color: Color, text: String) = OutlinedGoogleButton(color, text).invoke(this, currentComposer, 0)
