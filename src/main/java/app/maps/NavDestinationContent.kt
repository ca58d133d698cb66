/*
 * Renders the screen for a ScreenMode: the mode arrives as the first argument and the composer as
 * the second, and each mode maps to one composable. Source-level composables go through composed,
 * which casts the lambda to its (Composer, Int) form. GpsStatusContent and SettingsNavGraph are
 * already called in that form, with the composer and a zero flag. The constructor fields are not
 * read here except to pass them to the screen that is chosen.
 */
package app.maps

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.billing.BillingViewModel
import app.dashboard.MapScreenDefault
import app.dispatch.UiHelpers
import androidx.navigation.NavHostController
import app.playback.ui.nowPlayingPanel
import app.parcel.SettingsNavGraph
import app.util2.NavigationHost

class NavDestinationContent(
    val onAction: () -> Unit,
    val colors: androidx.compose.material3.SnackbarHostState,
    val insets: androidx.compose.foundation.lazy.LazyListState,
    val navState: NavHostController,
    val tabColors: androidx.compose.material3.SnackbarHostState,
    val indicator: androidx.compose.foundation.ScrollState,
    val navController: NavHostController,
    val title: String?,
    val onTitleClick: () -> Unit,
    val dispatcher: BillingViewModel,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // p2 must be a Composer, or the cast throws; p3 is never read.
        val composer = p2 as Composer
        // p1 must be a Destination, or the cast throws. Each destination renders exactly one
        // screen, and the function always returns Unit.
        when (p1 as ScreenMode) {
            ScreenMode.MUSIC -> composed(composer) { nowPlayingPanel() }
            ScreenMode.LOCATION -> UiHelpers.GpsStatusContent(null, composer, 0)
            ScreenMode.DASHBOARD -> composed(composer) { MapScreenDefault(onAction) }
            // colors, insets and navState go to NavigationHost as onSurfaceClick, listState and
            // state, with no inner padding.
            ScreenMode.MAP -> composed(composer) { NavigationHost(innerPadding = null, onSurfaceClick = colors, listState = insets, state = navState) }
            // Only this branch uses tabColors, indicator, navController, title, onTitleClick and
            // dispatcher.
            ScreenMode.SETTINGS -> SettingsNavGraph(null, tabColors, indicator, navController, title, onTitleClick, dispatcher, composer, 0)
        }
        return Unit
    }

    // Calls a source-level composable from this compiled-form body (see the GUIDE)
    @Suppress("UNCHECKED_CAST")
    private fun composed(composer: Composer, block: @Composable () -> Unit) = (block as (Composer, Int) -> Unit).invoke(composer, 0)
}
