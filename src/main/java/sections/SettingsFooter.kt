package sections

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import luo.gpstracker.R

// Written from its call (BaseDecoder.SettingsColumn): the record page's closing note, what the
// rows above it decide.
object SettingsFooter {
    @Composable
    fun FooterSection() {
        Text(
            stringResource(R.string.record_settings_note), Modifier.padding(horizontal = 16.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall,
        )
    }
}
