package app.lambdas

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.billing.BillingViewModel
import app.compose.screens.ActionCallback
import app.journey4.JourneyViewModel
import app.ui.settings.divider
import app.ui.settings.iconTextItem
import app.signin.authContent
import app.ui4.SettingsMenuContent
import app.ui7.TopBar
import luo.gpstracker.R

// Written from its call (app/parcel/SettingsNavGraph.kt): the settings graph. Its start, the
// "settings" menu, lists the sub-screens; a row opens its route through ActionCallback (11-20),
// and each sub-screen is SettingsMenuContent's page (a top bar whose back arrow pops the stack).
// The route without a page (privacy_policy)
// is not in the graph; the README says why.
class SettingsGraphBuilder(
    val viewModel: JourneyViewModel?,
    val targetOrigin: SnackbarHostState?,
    val forwardingOrigin: ScrollState?,
    val navHostController: NavHostController,
    val billingViewModel: BillingViewModel?,
    val kind: Int,
) : (NavGraphBuilder) -> Unit {
    // route, SettingsMenuContent's page, ActionCallback's index, title and icon of the menu row
    private class Page(val route: String, val page: Int, val open: Int, val title: Int, val icon: Int)

    private val pages = listOf(
        Page("speedometer", 6, 15, R.string.speedometer, R.drawable.ic_speed_24px),
        Page("unit", 5, 14, R.string.unit, R.drawable.ic_road_24px),
        Page("display", 4, 13, R.string.display, R.drawable.ic_panorama_horizontal_24px),
        Page("language", 3, 11, R.string.language, R.drawable.ic_language_24px),
        Page("map", 7, 16, R.string.map, R.drawable.ic_navigation_24px),
        Page("record", 9, 18, R.string.record, R.drawable.ic_radio_button_checked_24px),
        Page("category", 8, 17, R.string.category, R.drawable.ic_running),
        Page("overlay_speed", 0, 19, R.string.floating_speed, R.drawable.ic_speed_24px),
        Page("contact_us", 1, 20, R.string.contact_us, R.drawable.ic_mail_24px),
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(graph: NavGraphBuilder) {
        graph.composable("settings") { menu() }
        // The Google Drive backup: the first commit's sign-in screen (SignInUi.authContent, which its
        // callers name SignInScreen) under the title and icon of ComposeLambdaHolder 21 and 13.
        graph.composable("backup") {
            TopBar(stringResource(R.string.google_drive_backup_restore), { navHostController.popBackStack() }) { authContent() }
        }
        for (page in pages) {
            graph.composable(
                page.route,
                content = SettingsMenuContent(navHostController, Modifier, page.page)
                    as @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
            )
        }
    }

    @Composable
    private fun menu() {
        Column(Modifier.verticalScroll(forwardingOrigin ?: rememberScrollState())) {
            pages.forEachIndexed { index, page ->
                if (index > 0) divider(56.dp)
                iconTextItem(
                    page.icon, MaterialTheme.colorScheme.primary, 0.dp, Color.Transparent, stringResource(page.title),
                    MaterialTheme.typography.bodyLarge, 8.dp, ActionCallback(navHostController, page.open) as () -> Unit,
                ) {}
            }
            divider(56.dp)
            iconTextItem(
                R.drawable.ic_google_drive, Color.Unspecified, 0.dp, Color.Transparent, stringResource(R.string.google_drive_backup_restore),
                MaterialTheme.typography.bodyLarge, 8.dp, { navHostController.navigate("backup") },
            ) {}
        }
    }
}
