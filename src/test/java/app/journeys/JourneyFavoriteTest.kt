package app.journeys

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.dashboard.DashboardHost
import org.junit.Assert.assertTrue
import org.junit.Test

/** A listed journey's star button marks it favourite in Room (toggleFavorite). */
class JourneyFavoriteTest : DashboardHost() {
    @Test
    fun theStarMarksTheJourneyFavourite() {
        val activity = recordedJourney(this)
        openMapTab(this, activity)
        // The item's buttons are the star and the delete icon, in that order.
        val star = nodes(activity.window.decorView).first {
            it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.config.getOrNull(SemanticsProperties.Text) == null
        }
        star.config[SemanticsActions.OnClick].action!!.invoke()
        awaitUntil { stored(activity).isFavorite }
        assertTrue(stored(activity).isFavorite)
    }
}
