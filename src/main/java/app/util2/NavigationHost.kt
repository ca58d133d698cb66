package app.util2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.historydetail.TrackInfoViewModel
import app.journey.detail.historyDetailScreen
import app.journey3.JourneyScreen
import app.journey4.JourneyViewModel

/**
 * The MAP destination of the home screen: the journey list, and the opened journey's detail at
 * "detail/{journeyId}" (JourneyViewModel.openJourney navigates there). Written from its call in
 * src/main/kotlin/app/maps/NavDestinationContent.kt; state is the host's NavHostController that
 * HomeScreen remembers, listState keeps the list's scroll position while other tabs show.
 */
@Composable
fun NavigationHost(innerPadding: PaddingValues?, onSurfaceClick: Any?, listState: LazyListState, state: NavHostController) {
    val modifier = if (innerPadding != null) Modifier.padding(innerPadding) else Modifier
    // One JourneyViewModel for both routes: the list's openJourney holds the id the detail reads.
    val journeyViewModel: JourneyViewModel = hiltViewModel()
    NavHost(state, startDestination = "history") {
        composable("history") {
            // The day header's height in pixels
            JourneyScreen(modifier, state, listState, 150f, journeyViewModel)
        }
        composable("detail/{journeyId}") { entry ->
            historyDetailScreen(modifier, journeyViewModel, hiltViewModel<TrackInfoViewModel>(entry))
        }
    }
}
