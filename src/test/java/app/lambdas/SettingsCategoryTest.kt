/*
 * Opens the Category page from the settings tab, clicks the walking type's selectable button, then
 * waits until the view model holds WALKING and the page shows that type's display name.
 */
package app.lambdas

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import app.activity.LocationSource
import app.flow.SettingsViewModel
import luo.gpstracker.defaults.types.ActivityType
import org.junit.Test

// The category page: the activity type card's buttons (one icon per type) store the type.
class SettingsCategoryTest : SettingsHost() {
    @Test
    fun theActivityTypePickedOnTheCategoryPageIsStoredAndShown() {
        val activity = dashboard(LocationSource.GPS_TRACKER)
        val settings = ViewModelProvider(activity)[SettingsViewModel::class.java]
        openSettings(activity)
        row(activity, "Category")
        // A lambda, so the node is searched again on each call; it matches a selectable node whose
        // own or child content description has WALKING in it.
        val walking = {
            nodes(root(activity)).first { n ->
                n.config.getOrNull(SemanticsProperties.Selected) != null &&
                    (listOf(n) + n.children).any { "WALKING" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
            }
        }
        // first() throws while no node matches, so runCatching turns the search into a condition
        // that can be polled until the page has laid out.
        awaitUntil { runCatching { walking() }.isSuccess }
        walking().config[SemanticsActions.OnClick].action!!.invoke()
        awaitUntil { settings.activityType.value == ActivityType.WALKING }
        awaitUntil { activity.getString(ActivityType.WALKING.displayNameRes) in texts(root(activity)) }
        shot(activity, "settings-category")
    }
}
