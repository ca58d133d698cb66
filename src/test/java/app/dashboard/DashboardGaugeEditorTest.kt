/*
 * Opens the gauge editor by invoking the click on the dashboard's largest clickable node. It moves
 * the size and offset sliders through their SetProgress actions and checks the stored preferences,
 * the offset slider's range and the speed digits' vertical position. A second MainActivity,
 * started after the first is destroyed, must show the gauge where it was left and at the same
 * size. Reset must then store 0.8 and 0 again.
 */
package app.dashboard

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.platform.ViewRootForTest
import android.view.View
import android.view.ViewGroup
import androidx.datastore.preferences.core.Preferences
import app.activity.LocationSource
import app.flow.PrefKeys
import app.flow.SettingsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import luo.gpstracker.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DashboardGaugeEditorTest : DashboardHost() {
    private fun root(activity: MainActivity) = activity.window.decorView

    // The gauge is the dashboard's largest tappable part; the sliders are size first, then offset.
    private fun gauge(activity: MainActivity) =
        nodes(root(activity)).filter { SemanticsActions.OnClick in it.config }.maxBy { it.boundsInRoot.width * it.boundsInRoot.height }

    private fun sliders(activity: MainActivity) = nodes(root(activity)).filter { SemanticsActions.SetProgress in it.config }

    /**
     * Invokes the slider's SetProgress action with [value] and idles the looper so the new value
     * is applied.
     */
    private fun slide(slider: SemanticsNode, value: Float) {
        slider.config[SemanticsActions.SetProgress].action!!.invoke(value)
        idle()
    }

    // The speed digits' own node (the gauge's click merges its texts into one node).
    private fun speedTop(activity: MainActivity): Float {
        picture(activity) // drawing lays the screen out
        // Depth-first search for the first view that is a compose root, since the decor view
        // itself holds no semantics owner.
        fun find(v: View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val owner = find(root(activity))!!
        val all = ArrayList<SemanticsNode>()
        fun walk(n: SemanticsNode) { all.add(n); n.children.forEach(::walk) }
        // Unmerged tree, so the digits keep their own node and bounds.
        walk(owner.semanticsOwner.unmergedRootSemanticsNode)
        // The first node whose text is exactly "0", the speed with no fix yet, gives the y of its
        // centre.
        return all.first { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == "0" } }.boundsInRoot.center.y
    }

    /**
     * Reads one key from the settings data store's current preferences; null until written.
     */
    private fun <T> stored(key: Preferences.Key<T>) = runBlocking { SettingsRepository(app).dataStore.data.first()[key] }

    @Test
    fun theSlidersResizeAndMoveTheGaugeKeepTheirValuesAndResetRestoresThem() {
        val activity = dashboard(LocationSource.GPS_TRACKER)
        // Width of the gauge at its default size, the box the offset limit is measured against.
        val wide = gauge(activity).boundsInRoot.width
        gauge(activity).config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        assertTrue("Gauge size" in texts(root(activity)))
        val before = speedTop(activity)
        slide(sliders(activity)[0], 0.6f)
        awaitUntil { stored(PrefKeys.gaugeFraction) == 0.6f }
        // The smaller gauge leaves room to move it down by a fifth of the box.
        val limit = sliders(activity)[1].config[SemanticsProperties.ProgressBarRangeInfo].range.endInclusive
        // At fraction 0.6 the offset limit should be a fifth of that width, so wide × 0.2 pixels,
        // within 2.
        assertEquals(wide * 0.2f, limit, 2f)
        val small = speedTop(activity)
        slide(sliders(activity)[1], limit)
        awaitUntil { stored(PrefKeys.gaugeOffsetYPx) == limit }
        val moved = speedTop(activity)
        // Moving by the full limit must move the digits by the same number of pixels.
        assertEquals(limit, moved - small, 2f)
        assertTrue(small != before)
        shot(activity, "gauge-editor")

        // A new MainActivity shows the gauge as it was left.
        activities.removeAt(0).pause().stop().destroy()
        val again = dashboard(LocationSource.GPS_TRACKER)
        assertEquals(moved, speedTop(again), 2f)
        gauge(again).config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        assertEquals(0.6f, sliders(again)[0].config[SemanticsProperties.ProgressBarRangeInfo].current, 0.001f)
        tap(root(again), "Reset")
        // Reset returns both keys to their defaults, 0.8 and 0.
        awaitUntil { stored(PrefKeys.gaugeFraction) == 0.8f && stored(PrefKeys.gaugeOffsetYPx) == 0f }
        idle()
        assertEquals(0.8f, sliders(again)[0].config[SemanticsProperties.ProgressBarRangeInfo].current, 0.001f)
    }
}
