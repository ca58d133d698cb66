package app.deeplink

import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

// Written from its call (app/parcel/SettingsNavGraph.kt): the settings graph's launched effect.
// A route handed in as [deepLink] (the home's title state, "" when none) opens that settings
// screen once, then [onDeepLinkConsumed] clears it.
class DeepLinkEffect(
    val deepLink: String?,
    val navHostController: NavHostController,
    val onDeepLinkConsumed: () -> Unit,
    completion: Any?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!deepLink.isNullOrEmpty()) {
            navHostController.navigate(deepLink)
            onDeepLinkConsumed()
        }
    }
}
