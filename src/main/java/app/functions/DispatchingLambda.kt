package app.functions

import app.permission.OverlayToggleAction
import app.tracking.CurrentTrackData
import app.tracking.RecordState
import track.ui.TrackViewModel

/**
 * Zero-argument function whose behaviour is selected by [kind] and which acts on [target].
 */
class DispatchingLambda(
    val target: Any,
    val kind: Int,
) : () -> Any? {

    /**
     * Argument order is swapped relative to the primary constructor, and the third argument is
     * ignored.
     */
    constructor(kind: Int, target: Any, unused: Any?) : this(target, kind)

    /**
     * Each kind casts target to its own type, so a mismatched pair fails with ClassCastException
     * only when invoked. Any kind outside 0 to 28 falls to the else branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? =
        when (kind) {
            16 -> {
                val viewModel = target as TrackViewModel
                val trackDataManager = viewModel.dataManager
                val trackData = trackDataManager.trackState
                val data = trackData.value as CurrentTrackData
                // A SAVING recording is first marked STOPPED; the copy keeps recording set, so
                // stop() still runs below.
                if (data.isAllowed) {
                    if (data.recordState == RecordState.SAVING) {
                        trackData.value = data.copy(recordState = RecordState.STOPPED)
                    }
                }
                // The value is read again rather than reusing data, so this sees any update made
                // above.
                if ((trackDataManager.trackState.value as CurrentTrackData).isAllowed) {
                    trackDataManager.stop()
                }
                Unit
            }
            18 -> {
                (target as (Boolean) -> Any?).invoke(false)
                Unit
            }
            19 -> {
                (target as OverlayToggleAction).invoke()
                true
            }
            // The other kinds wait in DispatchingLambdaBranches.kt: their classes are not in the
            // build.
            else -> Unit
        }
}
