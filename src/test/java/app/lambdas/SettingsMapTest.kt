/*
 * Checks that choosing AMap on the settings Map page makes the Location tab draw an AMap MapView.
 * The test opens the page, waits for the two provider buttons, and clicks the rightmost one. It
 * then waits for the view model's stored provider to change and switches tabs.
 */
package app.lambdas

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import app.activity.LocationSource
import app.activity.MapFactory
import app.flow.SettingsViewModel
import com.amap.api.maps.MapView
import org.junit.Test

class SettingsMapTest : SettingsHost() {
    /**
     * Searches depth-first, returning the view itself if it is a MapView, else the first match
     * among its children in order.
     */
    private fun amapView(v: View): MapView? =
        v as? MapView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { amapView(g.getChildAt(it)) } }

    @Test
    fun theProviderPickedOnTheMapPageDrawsTheLocationTabsMap() {
        val activity = dashboard(LocationSource.GPS_TRACKER)
        val settings = ViewModelProvider(activity)[SettingsViewModel::class.java]
        openSettings(activity)
        row(activity, "Map")
        // The page's buttons show only the providers' icons: Google's, then AMap's.
        val buttons = { nodes(root(activity)).filter { it.config.getOrNull(SemanticsProperties.Selected) != null && it.boundsInRoot.top < 600f } }
        awaitUntil { buttons().size == 2 }
        shot(activity, "settings-map")
        // Sorting by left edge puts Google first, so index 1 is AMap.
        buttons().sortedBy { it.boundsInRoot.left }[1].config[SemanticsActions.OnClick].action!!.invoke()
        awaitUntil { settings.mapManufacture.value == MapFactory.AMAP }
        tap(root(activity), "Location")
        // Each try draws the window first, since the tab's content is laid out only when it is
        // drawn.
        awaitUntil { picture(activity); amapView(root(activity)) != null }
    }
}
