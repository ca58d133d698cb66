// Moved out of SettingsActionLambda.kt, where it was variant 0 (share the journey from the track
// info menu): it waits in build/left-out.txt (group 4) for ShareJob, while the language action
// joins the build.
package app.compose.screens

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.historydetail.ShareJob
import app.historydetail.TrackInfoData
import app.historydetail.TrackInfoViewModel
import app.historydetail.UnitsState
import app.scheduling.CoroutineRunner
import app.state.AnimatedFloatState
import app.state.MutableStateHolder
import luo.gpstracker.db.entity.JourneySummary

// Variant 0.
fun shareJourney(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?) {
                val shareVm = first as TrackInfoViewModel
                val shareCt = second as Context
                val showMenu = third as MutableStateHolder
                val sessionProp = fourth as AnimatedFloatState
                val infoDataProp = fifth as AnimatedFloatState
                // The menu is closed before the null checks, so it closes even when nothing is
                // shared.
                showMenu.setValue(false)
                // If the summary or track info has not been loaded yet, sharing is skipped
                // silently. Units may still be null and are passed on as they are.
                val sess = sessionProp.getValue() as JourneySummary? ?: return
                val info = infoDataProp.getValue() as TrackInfoData? ?: return
                val units = shareVm.units.getValue() as UnitsState?
                CoroutineRunner.launch(
                    shareVm.viewModelScope,
                    null,
                    null,
                    ShareJob(shareVm, shareCt, sess, info, units, null, 2),
                    3
                )
}
