package app.maps

import android.content.Intent
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.adaptive.navigationsuite.rememberNavigationSuiteScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.LayoutDirection
import androidx.navigation.compose.rememberNavController
import androidx.hilt.navigation.compose.hiltViewModel
import app.billing.BillingViewModel
import app.forecast.compose.WeatherActionCoroutine
import app.journey4.JourneyViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The home route: the navigation suite (bottom bar, or rail on a wide window) over the content of
 * the selected destination, with the footer banner below it. MapHomeContent is the body of the box.
 */
@Composable
fun HomeScreen(launchIntent: Intent?) {
    // Back asks before leaving (composed first, so the nav hosts' own back handling comes first)
    ExitDialog()
    val screenMode = rememberSaveable { mutableStateOf(ScreenMode.DASHBOARD) }
    // A deep link for the settings graph (WeatherActionCoroutine branch 5 opens it); null when there is none
    val deepLink = rememberSaveable { mutableStateOf<String?>(null) }
    // The pending deep link of the launch intent (the floating window's tap: extra
    // "pendingOverlayDeepLink" -> SETTINGS and the link), WeatherActionCoroutine's branch 3
    LaunchedEffect(launchIntent, block = WeatherActionCoroutine(launchIntent, screenMode, deepLink, null, 3) as suspend CoroutineScope.() -> Unit)
    val navSuiteState = rememberNavigationSuiteScaffoldState()
    val scope = rememberCoroutineScope()
    // The second capture of the items builder: the count of unviewed journeys, the MAP item's badge
    val itemsState = hiltViewModel<JourneyViewModel>().pendingState.collectAsState()
    // The footer banner hides when either is set: the first once the ad remover is bought
    val billingViewModel = hiltViewModel<BillingViewModel>()
    val bannerHiddenA = billingViewModel.isPro.collectAsState()
    val bannerHiddenB = remember { mutableStateOf(false) }
    // The two values that decide whether the MAP destination pads for the side bars: read here as
    // the layout direction and the display's rotation (1 = 90, 3 = 270 degrees)
    val content = MapHomeContent(
        LocalLayoutDirection.current == LayoutDirection.Rtl,
        LocalView.current.display?.rotation ?: 0,
        screenMode,
        itemsState,
        navSuiteState,
        remember { SnackbarHostState() },
        rememberScrollState(),
        remember { SnackbarHostState() },
        rememberLazyListState(),
        // The hosts of the MAP destination (journey list, detail/{journeyId}) and of the settings graph
        rememberNavController(),
        rememberNavController(),
        deepLink,
        scope,
        // The billing view model that MapScreen hands to the settings graph
        billingViewModel,
        bannerHiddenA,
        bannerHiddenB,
    )
    @Suppress("UNCHECKED_CAST")
    BoxWithConstraints(Modifier.fillMaxSize(), content = content as @Composable BoxWithConstraintsScope.() -> Unit)
}
