package app.compose.screens

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.historydetail.TrackInfoData as JourneyData
import app.historydetail.TrackInfoViewModel
import app.menu.MenuStateAction
import luo.gpstracker.db.entity.JourneySummary

/** Calls a composable from this compiled-form code through a composable lambda (see the GUIDE). */
@Suppress("UNCHECKED_CAST")
private fun composed(composer: Composer, block: @Composable () -> Unit) = (block as (Composer, Int) -> Unit).invoke(composer, 0)

/**
 * The five untyped slots are cast differently for each index. Index 0 is the track-info menu,
 * index 1 is the map view with its overlays, and any other index is the controls. The constructor
 * argument order must match these casts.
 */
// Case 0 (the track info menu); cases 1 and 2 and their constructor wait in
// ScreenLambdaBranches.kt.
@OptIn(InternalComposeApi::class)
class ScreenLambda(
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val fourth: Any,
    private val fifth: Any,
    private val index: Int
) : (Any?, Any?, Any?) -> Any {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composerArg: Any?, flagsArg: Any?): Any {
        val empty = Composer.Empty
        when (index) {
            0 -> {
                val loading = first as State<Boolean>
                val summaryState = second as State<JourneySummary?>
                val detailsState = third as State<JourneyData?>
                val viewModel = fourth as TrackInfoViewModel
                val context = fifth as Context
                val composer = composerArg as Composer
                val changed = flagsArg as Int
                // When the composer reports that the body can be skipped, only skipToGroupEnd runs.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // While loading, only the progress indicator is composed. The menu and its
                    // remembered state are not created.
                    if (loading.value) {
                        composer.startReplaceGroup(741360390)
                        composed(composer) { CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp) }
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(741679225)
                        val summary = summaryState.value
                        val details = detailsState.value
                        // The menu button stays disabled unless summary, details and at least one
                        // point are present.
                        val enabled = summary != null && details != null && details.latLngs.isNotEmpty()
                        var expandedHolder = composer.rememberedValue()
                        // The expanded flag starts false and is created only once. The open action
                        // (9) and the dismiss action (10) share this same state.
                        if (expandedHolder === empty) {
                            expandedHolder = mutableStateOf(false)
                            composer.updateRememberedValue(expandedHolder)
                        }
                        val expanded = expandedHolder as MutableState<Boolean>
                        var onOpen = composer.rememberedValue()
                        if (onOpen === empty) {
                            onOpen = MenuStateAction(expanded, 9)
                            composer.updateRememberedValue(onOpen)
                        }
                        composed(composer) {
                            IconButton(onOpen as () -> Unit, enabled = enabled, content = ComposableLambdas.subtitleLambda as @Composable () -> Unit)
                        }
                        val isExpanded = expanded.value
                        var onDismiss = composer.rememberedValue()
                        if (onDismiss === empty) {
                            onDismiss = MenuStateAction(expanded, 10)
                            composer.updateRememberedValue(onDismiss)
                        }
                        // The menu's items are SummaryContentLambda's variant 0 (which this
                        // file called ExportMenuContent).
                        val items = SummaryContentLambda(summary, details, viewModel, context, summaryState, detailsState, expanded, 0)
                        composed(composer) { DropdownMenu(isExpanded, onDismiss as () -> Unit, content = items as @Composable ColumnScope.() -> Unit) }
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> TODO("case $index waits in ScreenLambdaBranches.kt")
        }
    }
}
