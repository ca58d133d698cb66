package app.maps

import android.graphics.Color
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.dashboard.DashboardHost
import app.journeys.awaitShown
import app.journeys.openMapTab
import app.journeys.recordedJourney
import luo.gpstracker.MainActivity
import org.junit.Test

/** The Map tab's badge counts the journeys not yet viewed; opening the journey clears it. */
class JourneyBadgeTest : DashboardHost() {
    // The item clears its icon's semantics, so the red badge is looked for in the tab's picture.
    private fun badgeShown(activity: MainActivity): Boolean {
        val tab = nodes(activity.window.decorView).first {
            it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Map" } == true &&
                it.config.getOrNull(SemanticsProperties.Selected) != null
        }.boundsInRoot
        val bitmap = picture(activity)
        return (tab.left.toInt() until tab.right.toInt()).any { x ->
            (tab.top.toInt() until tab.bottom.toInt()).any { y -> bitmap.getPixel(x, y) == Color.RED }
        }
    }

    @Test
    fun aNewJourneyIsCountedOnTheMapTabUntilItIsOpened() {
        val activity = recordedJourney(this)
        awaitUntil { badgeShown(activity) }
        openMapTab(this, activity)
        tap(activity.window.decorView, "0.05")
        awaitShown(this, activity, "Max speed")
        awaitUntil { !badgeShown(activity) }
    }
}
