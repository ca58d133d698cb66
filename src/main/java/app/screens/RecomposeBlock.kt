/*
 * Keeps the arguments of one SettingsNavGraph call as fields and, when called as a function of a
 * composer and an int, makes that call again on the given composer.
 */
package app.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.navigation.NavHostController
import app.billing.BillingViewModel
import app.journey4.JourneyViewModel
import app.parcel.SettingsNavGraph

// Written from its call (app/parcel/SettingsNavGraph.kt): the settings graph's restart lambda,
// which composes it again with the same arguments.
class RecomposeBlock(
    val journeyViewModel: JourneyViewModel?,
    val targetOrigin: SnackbarHostState?,
    val forwardingOrigin: ScrollState?,
    val navHostController: NavHostController,
    val deepLink: String?,
    val onDeepLinkConsumed: () -> Unit,
    val billingViewModel: BillingViewModel?,
    val changed: Int,
    val kind: Int,
) : (Composer, Int) -> Unit {
    /**
     * The stored changed flags are passed on with their lowest bit set, so 6 becomes 7 and 7 stays
     * 7.
     */
    override fun invoke(composer: Composer, force: Int) = SettingsNavGraph(
        journeyViewModel, targetOrigin, forwardingOrigin, navHostController, deepLink, onDeepLinkConsumed,
        billingViewModel, composer, changed or 1,
    )
}
