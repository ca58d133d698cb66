package app.reflect

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import app.maps.NavDestinationContent
import app.maps.ScreenMode
import app.billing.BillingViewModel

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
        title: String?,
        primaryAction: () -> Unit,
        secondaryAction: () -> Unit,
        // app.billing.BillingViewModel, which only the settings graph reads
        billing: Any?,
    ) {
        // The first commit's destination switch is the cross-fade's body
        @Suppress("UNCHECKED_CAST")
        val content = NavDestinationContent(secondaryAction, colors, listState, mapState, colorsTwo, layout, secondMapState, title, primaryAction, billing as BillingViewModel)
            as @Composable (ScreenMode) -> Unit
        Crossfade(contentState, modifier, label = "home", content = content)
    }
}
