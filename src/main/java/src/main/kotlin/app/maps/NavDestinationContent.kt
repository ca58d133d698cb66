package app.maps

import app.billing.BillingViewModel
import app.dashboard.MapScreenDefault
import app.dispatch.UiHelpers
import app.map2.MapState
import app.maps.support.MapSupport
import app.parcel.SafeParcelReader
import app.util2.NavigationHost

class NavDestinationContent(
    val onAction: () -> Unit,
    val colors: v0.b9_2,
    val insets: d0.u_2,
    val navState: MapState,
    val tabColors: v0.b9_2,
    val indicator: w.e1_2,
    val navController: MapState,
    val title: String,
    val onTitleClick: () -> Unit,
    val dispatcher: BillingViewModel,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // p1 must be a Destination, or the cast throws. Each destination renders exactly one
        // screen, and the function always returns Unit.
        when (p1 as Destination) {
            Destination.Music -> MapSupport.showPlaceholder()
            Destination.Location -> UiHelpers.GpsStatusContent(null)
            Destination.Dashboard -> MapScreenDefault(onAction)
            Destination.Map -> NavigationHost(innerPadding = null, onSurfaceClick = colors, listState = insets, state = navState)
            Destination.Settings -> SafeParcelReader.SettingsNavGraph(navHostController = null, colors = tabColors, indicator = indicator, navController = navController, modifier = title, title = onTitleClick, onTitleLongClick = dispatcher)
        }
        return Unit
    }
}
