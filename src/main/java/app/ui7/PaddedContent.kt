package app.ui7

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Scaffold body: the screen content placed inside the scaffold's inner padding.
@Composable
internal fun PaddedContent(
    innerPadding: PaddingValues,
    content: @Composable () -> Unit,
) {
    // Applying the inner padding keeps the content from drawing under the top bar.
    Box(Modifier.padding(innerPadding)) {
        content()
    }
}
