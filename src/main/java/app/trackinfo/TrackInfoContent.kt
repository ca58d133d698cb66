/*
 * Adapts the track info screen's content slot to a plain (Composer, Int) function: invoking it
 * composes historyDetailScreen with the held modifier and both view models, or skips.
 */
package app.trackinfo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import app.historydetail.TrackInfoViewModel
import app.journey.detail.historyDetailScreen
import app.journey4.JourneyViewModel

// The track info screen's content lambda (TrackInfoScreen hands it to its top bar; kind 3): the
// opened journey's detail, historyDetailScreen.
@OptIn(InternalComposeApi::class)
class TrackInfoContent(
    private val modifier: Modifier,
    private val journeyViewModel: JourneyViewModel,
    private val trackInfoViewModel: TrackInfoViewModel,
    private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The body runs unless the caller's flags report no change (low two bits equal 2) and the
        // composer allows skipping; on a skip, skipToGroupEnd keeps the previous output in place.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            val detail: @Composable () -> Unit = { historyDetailScreen(modifier, journeyViewModel, trackInfoViewModel) }
            @Suppress("UNCHECKED_CAST")
            (detail as (Composer, Int) -> Unit).invoke(composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
