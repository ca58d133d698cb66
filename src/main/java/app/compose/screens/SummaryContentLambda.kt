package app.compose.screens

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import app.compose.screens.ComposableLambdas
import app.menu.MenuItems
import app.node.NodeSetters
import app.slots.NodeUpdates
import app.state.AnimatedFloatState
import app.state.Composer
import app.state.Composers
import app.state.MutableStateHolder
import app.state.Updaters
import app.ui.Alignments
import app.ui.ModifierApplier
import app.ui.ModifierCompanion
import app.ui.settings.SettingsItems
import app.ui3.Arrangements
import app.ui3.ColumnContentScope
import app.ui3.MeasurePolicies
import app.util.ComposeUtils
import functions.NullaryFunction
import functions.TernaryFunction
import luo.gpstracker.R
import luo.gpstracker.db.entity.JourneySummary
import luo.gpstracker.defaults.types.ActivityType
import app.historydetail.TrackInfoData
import app.historydetail.TrackInfoViewModel

class SummaryContentLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val seventh: Any?,
    val variant: Int
) : TernaryFunction<ColumnContentScope, Composer, Int, Unit> {
    /**
     * Variant 0 builds the three-item summary menu and any other variant builds the four-row info
     * column. Each variant casts the seven captured values to its own types, so a value passed in
     * the wrong position fails here with a ClassCastException.
     */
    override fun apply(p1: ColumnContentScope, p2: Composer, p3: Int): Unit {
        when (variant) {
            0 -> {
                val summary = first as JourneySummary
                val trackInfo = second as TrackInfoData
                val viewModel = third as TrackInfoViewModel
                val context = fourth as Context
                val summaryState = fifth as AnimatedFloatState
                val trackInfoState = sixth as AnimatedFloatState
                val menuExpanded = seventh as MutableStateHolder

                // The body runs unless the 0x11 bits of p3 equal 16. Otherwise skipToGroupEnd
                // keeps the previous output.
                if (p2.shouldRun(p3 and 1, p3 and 0x11 != 16)) {
                    // Each rememberedValue call reads the next remembered slot, so the three
                    // remember blocks must stay in this order. Otherwise an item would receive
                    // another item's action.
                    val firstChanged = p2.changed(summary) or p2.changedInstance(trackInfo) or p2.changedInstance(viewModel) or p2.changedInstance(context)
                    var firstAction = p2.rememberedValue()
                    // Composers.Empty means nothing has been stored yet, so the action is built on
                    // first run as well as when any checked input changes.
                    if (firstChanged || firstAction === Composers.Empty) {
                        // The first and third items use the same action type with the same
                        // captures and differ only in the last argument (1 here, 0 below).
                        firstAction = JourneyMenuAction(summary, trackInfo, viewModel, context, menuExpanded, 1)
                        p2.updateRememberedValue(firstAction)
                    }
                    MenuItems.menuItem(SummaryMenuContent.firstItemText, firstAction as NullaryFunction<Unit>, null, false, null, null, p2, 6)
                    // This action holds the two state holders rather than their values and reads
                    // them when clicked. A replaced holder, not a new summary or track value, is
                    // what forces a rebuild.
                    val shareChanged = p2.changed(summaryState) or p2.changed(trackInfoState) or p2.changedInstance(viewModel) or p2.changedInstance(context)
                    var shareAction = p2.rememberedValue()
                    if (shareChanged || shareAction === Composers.Empty) {
                        shareAction = SettingsActionLambda(viewModel, context, menuExpanded, summaryState, trackInfoState, 0)
                        p2.updateRememberedValue(shareAction)
                    }
                    MenuItems.menuItem(SummaryMenuContent.secondItemText, shareAction as NullaryFunction<Unit>, null, false, null, null, p2, 6)
                    val thirdChanged = p2.changed(summary) or p2.changedInstance(trackInfo) or p2.changedInstance(viewModel) or p2.changedInstance(context)
                    var thirdAction = p2.rememberedValue()
                    if (thirdChanged || thirdAction === Composers.Empty) {
                        thirdAction = JourneyMenuAction(summary, trackInfo, viewModel, context, menuExpanded, 0)
                        p2.updateRememberedValue(thirdAction)
                    }
                    MenuItems.menuItem(SummaryMenuContent.thirdItemText, thirdAction as NullaryFunction<Unit>, null, false, null, null, p2, 6)
                } else p2.skipToGroupEnd()
            }
            else -> {
                val title = first as String
                val onTitleClick = second as NullaryFunction<Unit>
                val activityType = third as ActivityType
                val onCategoryClick = fourth as NullaryFunction<Unit>
                val description = fifth as String
                val onDescriptionClick = sixth as NullaryFunction<Unit>
                val deviceName = seventh as String
                if (p2.shouldRun(p3 and 1, p3 and 0x11 != 16)) {
                    val measurePolicy = MeasurePolicies.columnMeasurePolicy(Arrangements.top, Alignments.start, p2, 0)
                    val h = p2.compositeKeyHash.hashCode()
                    val cl = p2.currentCompositionLocalMap()
                    val mf = ModifierApplier.materialize(p2, ModifierCompanion.INSTANCE)
                    val nodeConstructor = NodeSetters.Constructor
                    // A new layout node is created only while inserting. Otherwise the existing
                    // node is reused and only the setters below update it.
                    p2.startNode()
                    if (p2.inserting) p2.createNode(nodeConstructor) else p2.useNode()
                    Updaters.set(p2, measurePolicy, NodeSetters.SetMeasurePolicy)
                    Updaters.set(p2, cl, NodeSetters.SetParams)
                    val setHash = NodeSetters.SetCompositeKeyHash
                    // The hash is written on insert or when it differs from the remembered value,
                    // so an unchanged hash causes no node update.
                    if (p2.inserting || h != p2.rememberedValue()) NodeUpdates.setHashKey(h, p2, h, setHash)
                    Updaters.set(p2, mf, NodeSetters.SetModifier)
                    val titleStr = ComposeUtils.getStringResource(R.string.summary_title, p2)
                    // Only the first row gets top padding and only the last row gets bottom
                    // padding, which leaves 8dp at both ends of the column.
                    ComposableLambdas.row(R.drawable.ic_title_24px, titleStr, title, false, onTitleClick, PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp), p2, 0, 8)
                    // A divider sits between each pair of rows, giving three dividers for four
                    // rows.
                    SettingsItems.divider(32f, 0f, 0f, 0f, p2, 6, 14)
                    val catStr = ComposeUtils.getStringResource(R.string.category, p2)
                    val actStr = ComposeUtils.getStringResource(activityType.displayNameRes, p2)
                    ComposableLambdas.row(activityType.iconRes, catStr, actStr, false, onCategoryClick, null, p2, 0, 40)
                    SettingsItems.divider(32f, 0f, 0f, 0f, p2, 6, 14)
                    val descStr = ComposeUtils.getStringResource(R.string.summary_description, p2)
                    ComposableLambdas.row(R.drawable.ic_description_24px, descStr, description, false, onDescriptionClick, null, p2, 0, 40)
                    SettingsItems.divider(32f, 0f, 0f, 0f, p2, 6, 14)
                    val devStr = ComposeUtils.getStringResource(R.string.device_name, p2)
                    // The device row is the only one with no click callback.
                    ComposableLambdas.row(R.drawable.ic_devices_other_24px, devStr, deviceName, true, null, PaddingValues(start = 16.dp, end = 16.dp, bottom = 8.dp), p2, 3072, 16)
                    // This closes the node opened by startNode above, so the two calls must stay
                    // paired.
                    p2.end(true)
                } else p2.skipToGroupEnd()
            }
        }
    }
}
