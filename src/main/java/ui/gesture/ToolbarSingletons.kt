package ui.gesture

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import luo.gpstracker.R

// Written from its call in ToolbarRow: the content of the editor's reset button.
object ToolbarSingletons {
    val buttonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.gauge_reset)) }
}
