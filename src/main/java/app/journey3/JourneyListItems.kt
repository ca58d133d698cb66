/*
 * Builds the per-index item content for a lazy list backed by paged journeys. For a loaded item it
 * optionally draws the day header, works out whether the next item starts a new day, and renders a
 * JourneyItemCard whose callbacks open the journey, select it and show the actions, or delete it
 * in a coroutine. A null entry, which paging returns for a placeholder not yet loaded, renders
 * nothing.
 */
package app.journey3

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.activity.ActivityDetector
import app.journey4.JourneyViewModel
import database.JourneyWithDailySummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.navigation.NavHostController

fun journeyListItems(
    pagingItems: LazyPagingItems<JourneyWithDailySummary>,
    activityDetector: State<ActivityDetector>,
    headerHeight: Float,
    viewModel: JourneyViewModel,
    navController: NavHostController,
    scope: CoroutineScope,
    selectedJourney: MutableState<JourneyWithDailySummary?>,
    showActions: MutableState<Boolean>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val journeyWithDailySummary = pagingItems[index]

    if (journeyWithDailySummary != null) {
        val summary = journeyWithDailySummary.journeySummary

        // Both fade specs are null, so items keep the placement animation but do not fade in or
        // out.
        Column(
            modifier = Modifier.animateItem(fadeInSpec = null, fadeOutSpec = null)
        ) {
            // The day header is drawn only above a summary flagged isLatestOfDay.
            // The header is the list's SplitValueRow (date and day's distance), which this file
            // called ActionSection.
            if (summary.isLatestOfDay) {
                SplitValueRow(
                    Modifier.height(headerHeight.dp),
                    activityDetector.value,
                    journeyWithDailySummary,
                    null
                )
            }

            // Example: with 10 items, index 9 gives nextIndex 10, equal to itemCount, so the
            // journey is last of its day; index 3 reads item 4 and is last only if item 4 is
            // flagged isLatestOfDay, and an unloaded next item counts as not last.
            val nextIndex = index + 1
            // A journey ends its day when it is the last item or the next item starts a new day.
            val isLastOfDay = if (pagingItems.itemCount != nextIndex) {
                if (pagingItems.itemCount > nextIndex) {
                    pagingItems[nextIndex]?.journeySummary?.isLatestOfDay == true
                } else {
                    false
                }
            } else {
                true
            }

            // The third argument is the inverse of isLastOfDay, so it is true for every journey
            // except the last one of its day.
            JourneyItemCard(
                null,
                summary,
                !isLastOfDay,
                activityDetector.value,
                { viewModel.openJourney(journeyWithDailySummary, navController) },
                {
                    // Records which journey the actions apply to, then raises the flag that shows
                    // them.
                    selectedJourney.value = journeyWithDailySummary
                    showActions.value = true
                },
                { scope.launch { viewModel.deleteJourney(journeyWithDailySummary.journeySummary) } }
            )
        }
    }
}
