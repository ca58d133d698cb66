/*
 * Implements two composable bodies by hand as one function of ColumnScope, Composer and a
 * changed-flags int, picking the body by variant and reading seven captures from untyped slots.
 * Variant 0 emits three dropdown menu items whose click actions are cached in the composer's
 * remembered slots and rebuilt only when their inputs change; any other variant emits a column of
 * four info rows with dividers. Both bodies skip themselves when the flags show no change and the
 * composer allows it.
 */
package app.compose.screens

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.historydetail.InfoRow
import app.historydetail.TrackInfoData
import app.historydetail.TrackInfoViewModel
import app.ui.settings.SettingsItems
import luo.gpstracker.R
import luo.gpstracker.db.entity.JourneySummary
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
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: ColumnScope, p2: Composer, p3: Int): Unit {
        when (variant) {
            0 -> {
                val summary = first as JourneySummary
                val trackInfo = second as TrackInfoData
                val viewModel = third as TrackInfoViewModel
                val context = fourth as Context
                val summaryState = fifth as State<*>
                val trackInfoState = sixth as State<*>
                val menuExpanded = seventh as MutableState<Boolean>

                // Kotlin's infix and binds tighter than !=, so this tests (p3 and 0x11) != 16: p3
                // = 16 gives false and lets the composer skip, keeping the earlier output, while
                // p3 = 17 gives true and forces execution.
                if (p2.shouldExecute(p3 and 0x11 != 16, p3 and 1)) {
                    // changed compares by equality and changedInstance by identity, and the
                    // non-short-circuit or runs every check, so slot usage stays the same on each
                    // run.
                    val firstChanged = p2.changed(summary) or p2.changedInstance(trackInfo) or p2.changedInstance(viewModel) or p2.changedInstance(context)
                    // Each rememberedValue call reads the next slot, so the three remember blocks
                    // must keep this order on every run.
                    var firstAction = p2.rememberedValue()
                    // Composer.Empty means nothing has been stored yet, so the action is built on
                    // first run as well as when any checked input changes.
                    if (firstChanged || firstAction === Composer.Empty) {
                        // The first and third items use the same action type with the same
                        // captures and differ only in the last argument (1 here, 0 below). It is
                        // JourneyExportAction, which this menu called JourneyMenuAction.
                        firstAction = JourneyExportAction(summary, trackInfo, viewModel, context, menuExpanded, 1)
                        p2.updateRememberedValue(firstAction)
                    }
                    menuItem(ComposableLambdas.bodyLambda, firstAction as () -> Unit, p2)
                    // The share action captures the State objects rather than their values, so it
                    // reads the latest summary and track info at click time.
                    val shareChanged = p2.changed(summaryState) or p2.changed(trackInfoState) or p2.changedInstance(viewModel) or p2.changedInstance(context)
                    var shareAction = p2.rememberedValue()
                    if (shareChanged || shareAction === Composer.Empty) {
                        // Variant 0 of SettingsActionLambda closes the menu through menuExpanded
                        // and starts the share.
                        shareAction = SettingsActionLambda(viewModel, context, menuExpanded, summaryState, trackInfoState, 0)
                        p2.updateRememberedValue(shareAction)
                    }
                    menuItem(ComposableLambdas.footerLambda, shareAction as () -> Unit, p2)
                    val thirdChanged = p2.changed(summary) or p2.changedInstance(trackInfo) or p2.changedInstance(viewModel) or p2.changedInstance(context)
                    var thirdAction = p2.rememberedValue()
                    if (thirdChanged || thirdAction === Composer.Empty) {
                        thirdAction = JourneyExportAction(summary, trackInfo, viewModel, context, menuExpanded, 0)
                        p2.updateRememberedValue(thirdAction)
                    }
                    menuItem(ComposableLambdas.actionLambda, thirdAction as () -> Unit, p2)
                } else p2.skipToGroupEnd()
            }
            else -> {
                // Every variant other than 0 lands here.
                val title = first as String
                // A null click handler is passed to InfoRow unchanged.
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

    // A menu item labelled by a composable lambda (MenuItems.menuItem in the compiled form).
    @Suppress("UNCHECKED_CAST")
    private fun menuItem(label: Any, onClick: () -> Unit, composer: Composer) {
        // The label slot is cast to a composable lambda, and the item is invoked with 0 as its
        // changed flags.
        val item: @Composable () -> Unit = { DropdownMenuItem(text = label as @Composable () -> Unit, onClick = onClick) }
        (item as (Composer, Int) -> Unit).invoke(composer, 0)
    }

    /**
     * Emits four rows separated by three 32 dp dividers; only the first row gets top padding and
     * only the last bottom padding, the middle two use InfoRow's default padding, and the device
     * name row gets no click handler.
     */
    @Composable
    private fun rows(title: String, onTitleClick: (() -> Unit)?, activityType: ActivityType, onCategoryClick: (() -> Unit)?, description: String, onDescriptionClick: (() -> Unit)?, deviceName: String) {
        InfoRow(R.drawable.ic_title_24px, stringResource(R.string.summary_title), title, PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp), onTitleClick)
        SettingsItems.ArcCornersMaterial3Divider(32.dp)
        // The category row takes both its icon and its display text from resources on
        // activityType.
        InfoRow(activityType.iconRes, stringResource(R.string.category), stringResource(activityType.displayNameRes), onClick = onCategoryClick)
        SettingsItems.ArcCornersMaterial3Divider(32.dp)
        InfoRow(R.drawable.ic_description_24px, stringResource(R.string.summary_description), description, onClick = onDescriptionClick)
        SettingsItems.ArcCornersMaterial3Divider(32.dp)
        InfoRow(R.drawable.ic_devices_other_24px, stringResource(R.string.device_name), deviceName, PaddingValues(start = 16.dp, end = 16.dp, bottom = 8.dp))
    }
}
