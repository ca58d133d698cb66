package app.compose.screens

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.historydetail.TrackInfoViewModel
import app.journey4.JourneyViewModel
import app.trackinfo.TrackInfoContent
import app.ui7.TopBar
import luo.gpstracker.R

/** Calls a composable from this compiled-form code through a composable lambda (see the GUIDE). */
@Suppress("UNCHECKED_CAST")
private fun <T> composed(composer: Composer, block: @Composable () -> T): T = (block as (Composer, Int) -> T).invoke(composer, 0)

class TrackInfoScreen(
    private val stateHolder: JourneyViewModel,
    private val navController: NavHostController,
    private val modifier: Modifier
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Any {

    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry, composer: Composer, changed: Int): Any {
        // hiltViewModel(backStackEntry): the Hilt factory and the entry's creation extras
        val viewModel = composed(composer) { hiltViewModel<TrackInfoViewModel>(backStackEntry) }
        val loading = composed(composer) { viewModel.loading.collectAsState() }
        // The menu's summary is the opened journey's row and its details the track, which this
        // screen read as the track view model's summary and the journey view model's details.
        val summary = composed(composer) { stateHolder.summaryState.collectAsState() }
        val details = composed(composer) { viewModel.uiState.collectAsState() }
        val context = composed(composer) { LocalContext.current } as Context
        val title = composed(composer) { stringResource(R.string.track_info) }
        // The back action is rebuilt only when navController changes. Index 0 takes
        // ActionCallback's shared 0..10 branch.
        val controllerChanged = composer.changed(navController)
        var action = composer.rememberedValue()
        if (controllerChanged || action === Composer.Empty) {
            action = ActionCallback(navController, 0)
            composer.updateRememberedValue(action)
        }
        // The bar's actions are the track info menu (ScreenLambda case 0) and its content the
        // journey's detail (TrackInfoContent kind 3).
        val actions = ScreenLambda(loading, summary, details, viewModel, context, 0)
        val content = TrackInfoContent(modifier, stateHolder, viewModel, 3)
        @Suppress("UNCHECKED_CAST")
        composed(composer) {
            TopBar(title, action as () -> Unit, actions as @Composable RowScope.() -> Unit, content as @Composable () -> Unit)
        }
        return Unit
    }
}
