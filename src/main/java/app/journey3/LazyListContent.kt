package app.journey3

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemContentType
import androidx.paging.compose.itemKey
import app.activity.ActivityDetector
import app.journey4.JourneyViewModel
import database.JourneyWithDailySummary
import kotlinx.coroutines.CoroutineScope

// The content lambda of the other paged journey list, pointed at the public LazyListScope API (the
// compiled form added the interval to the list's internal interval content): its item content is
// journeyListItems (which it called PagedItemContent, with the same arguments), its key the journey's
// id, and its status items the list's spinners and retry view of JourneyComposablesKt.kt.

/**
 * Adds one interval of paged items, then at most one trailing status item.
 */
class LazyListContent(
    val listener: LazyPagingItems<JourneyWithDailySummary>,
    scaleTwo: MutableState<ActivityDetector>,
    val callback: Float,
    val listener2: JourneyViewModel,
    val flow: NavHostController,
    val scope: CoroutineScope,
    val isNotEmpty: MutableState<JourneyWithDailySummary?>,
    val items: MutableState<Boolean>
) : (LazyListScope) -> Unit {
    /**
     * Exposed as a read-only State although a mutable one is passed in.
     */
    val scaleTwo: State<ActivityDetector> = scaleTwo

    override fun invoke(list: LazyListScope) {
        val pagingItems = listener
        // The count is read once, so the interval keeps this size until the list is rebuilt.
        val view = pagingItems.itemCount
        val key = pagingItems.itemKey { it.journeySummary.id }
        val content = journeyListItems(pagingItems, scaleTwo, callback, listener2, flow, scope, isNotEmpty, items)
        list.items(view, key, pagingItems.itemContentType(), content)
        val loadStates = pagingItems.loadState
        // A trailing item reflects the current refresh / append state
        if (loadStates.refresh is LoadState.Loading) {
            list.item { ProgressSpinner() }
        } else if (loadStates.append is LoadState.Loading) {
            list.item { SmallProgressSpinner() }
        } else if (loadStates.append is LoadState.Error) {
            list.item { ErrorRetryView(onRetry = { pagingItems.retry() }) }
        }
    }
}
