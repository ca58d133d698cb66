package app.compose.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.historydetail.InfoRow
import app.ui.settings.SettingsItems
import luo.gpstracker.R
import luo.gpstracker.defaults.types.ActivityType

@OptIn(InternalComposeApi::class)
class SummaryContentLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val seventh: Any?,
    val variant: Int
) : (ColumnScope, Composer, Int) -> Unit {
    /**
     * Variant 0 built the three-item summary menu (moved to SummaryMenuContentLambda.kt, which
     * waits) and any other variant builds the four-row info column. Each variant casts the seven
     * captured values to its own types, so a value passed in the wrong position fails here with a
     * ClassCastException.
     */
    override fun invoke(p1: ColumnScope, p2: Composer, p3: Int): Unit {
        when (variant) {
            else -> {
                val title = first as String
                val onTitleClick = second as (() -> Unit)?
                val activityType = third as ActivityType
                val onCategoryClick = fourth as (() -> Unit)?
                val description = fifth as String
                val onDescriptionClick = sixth as (() -> Unit)?
                val deviceName = seventh as String
                if (p2.shouldExecute(p3 and 0x11 != 16, p3 and 1)) {
                    // The column is composed through a composable lambda with this composer (see the
                    // GUIDE).
                    val column: @Composable () -> Unit = { Column { rows(title, onTitleClick, activityType, onCategoryClick, description, onDescriptionClick, deviceName) } }
                    @Suppress("UNCHECKED_CAST")
                    (column as (Composer, Int) -> Unit).invoke(p2, 0)
                } else p2.skipToGroupEnd()
            }
        }
    }

    @Composable
    private fun rows(title: String, onTitleClick: (() -> Unit)?, activityType: ActivityType, onCategoryClick: (() -> Unit)?, description: String, onDescriptionClick: (() -> Unit)?, deviceName: String) {
        // Only the first row gets top padding and only the last row gets bottom padding, which
        // leaves 8dp at both ends of the column.
        InfoRow(R.drawable.ic_title_24px, stringResource(R.string.summary_title), title, PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp), onTitleClick)
        // A divider sits between each pair of rows, giving three dividers for four rows.
        SettingsItems.ArcCornersMaterial3Divider(32.dp)
        InfoRow(activityType.iconRes, stringResource(R.string.category), stringResource(activityType.displayNameRes), onClick = onCategoryClick)
        SettingsItems.ArcCornersMaterial3Divider(32.dp)
        InfoRow(R.drawable.ic_description_24px, stringResource(R.string.summary_description), description, onClick = onDescriptionClick)
        SettingsItems.ArcCornersMaterial3Divider(32.dp)
        // The device row is the only one with no click callback.
        InfoRow(R.drawable.ic_devices_other_24px, stringResource(R.string.device_name), deviceName, PaddingValues(start = 16.dp, end = 16.dp, bottom = 8.dp))
    }
}
