package app.util2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.compose.screens.HistoryScreen
import app.compose.screens.TrackInfoScreen
import app.journey4.JourneyViewModel

/**
 * The MAP destination of the home screen: the journey list, and the opened journey's detail at
 * "detail/{journeyId}" (JourneyViewModel.openJourney navigates there). Written from its call in
 * app/maps/NavDestinationContent.kt; state is the host's NavHostController that
 * HomeScreen remembers, listState keeps the list's scroll position while other tabs show.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NavigationHost(innerPadding: PaddingValues?, onSurfaceClick: Any?, listState: LazyListState, state: NavHostController) {
    val modifier = if (innerPadding != null) Modifier.padding(innerPadding) else Modifier
    // One JourneyViewModel for both routes: the list's openJourney holds the id the detail reads.
    val journeyViewModel: JourneyViewModel = hiltViewModel()
    // The list's top bar scrolls with it. HomeScreen hands a SnackbarHostState here (the first
    // commit's material.PanelState), so the bar's behaviour is made here unless one is handed on.
    val scrollBehavior = onSurfaceClick as? TopAppBarScrollBehavior ?: TopAppBarDefaults.pinnedScrollBehavior()
    NavHost(state, startDestination = "history") {
        @Suppress("UNCHECKED_CAST")
        composable("history", content = HistoryScreen(scrollBehavior, modifier, state, listState, journeyViewModel)
            as @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit)
        // The detail is the track info screen: a top bar (back, the export and share menu) over
        // historyDetailScreen.
        @Suppress("UNCHECKED_CAST")
        composable("detail/{journeyId}", content = TrackInfoScreen(journeyViewModel, state, modifier)
            as @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit)
    }
}
