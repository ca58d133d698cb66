package app.ui.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

// List parts shared by the settings and detail screens, written from their calls.
object SettingsItems {
    /** A thin divider between rows, indented by startIndent (TrackInfoCard's rows). */
    @Composable
    fun ArcCornersMaterial3Divider(startIndent: Dp) {
        HorizontalDivider(Modifier.padding(start = startIndent))
    }
}
