// Moved out of SummaryContentLambda.kt, where it was variant 0 (the track info menu: export,
// share and the second export): it waits in build/left-out.txt (group 4) for JourneyMenuAction,
// SummaryMenuContent and SettingsActionLambda's share branch (SettingsActionBranches.kt, which
// waits for ShareJob and the exporters), while the info column joins the build.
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

// Variant 0.
fun summaryMenu(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, sixth: Any?, seventh: Any?, p1: ColumnContentScope, p2: Composer, p3: Int) {
        when (0) {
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
        }
}
