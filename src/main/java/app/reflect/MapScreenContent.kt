package app.reflect

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.compose.runtime.currentComposer
import app.dashboard.MapScreenDefault
import app.dispatch.UiHelpers
import app.maps.ScreenMode
import app.playback.ui.nowPlayingPanel
import app.billing.BillingViewModel
import app.parcel.SettingsNavGraph

/**
 * The home's content: the screen of the current destination, cross-fading when it changes.
 * MapContentColumn calls it as HomeScreen.content; app/maps/ContainerLambda.java is its restart
 * lambda.
 */
object MapScreenContent {
    @JvmStatic
    @Composable
    fun MapScreen(
        modifier: Modifier,
        colors: SnackbarHostState,
        layout: ScrollState,
        colorsTwo: SnackbarHostState,
        listState: LazyListState,
        contentState: ScreenMode,
        mapState: NavHostController,
        secondMapState: NavHostController,
        title: String,
        primaryAction: () -> Unit,
        secondaryAction: () -> Unit,
        // app.billing.BillingViewModel, which only the settings graph reads
        billing: Any?,
    ) {
        Crossfade(contentState, modifier, label = "home") { destination ->
            // The screens of src/main/kotlin/app/maps/NavDestinationContent.kt (the body of this
            // cross-fade, which stays out): MUSIC the now-playing player, LOCATION
            // UiHelpers.GpsStatusContent, MAP the journey list host, SETTINGS the settings graph.
            when (destination) {
                ScreenMode.DASHBOARD -> MapScreenDefault(secondaryAction)
                ScreenMode.MAP -> app.util2.NavigationHost(null, colors, listState, mapState)
                ScreenMode.MUSIC -> nowPlayingPanel()
                ScreenMode.LOCATION -> UiHelpers.GpsStatusContent(null, currentComposer, 0)
                ScreenMode.SETTINGS -> SettingsNavGraph(null, colorsTwo, layout, secondMapState, title, primaryAction, billing as? BillingViewModel, currentComposer, 0)
                else -> Box(Modifier.fillMaxSize())
            }
        }
    }
}
