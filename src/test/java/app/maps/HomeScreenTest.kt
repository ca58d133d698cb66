/*
 * Starts MainActivity under Robolectric with native graphics and checks the home tabs through
 * Compose's semantics tree. startMain idles the main looper until any selectable node appears. tab
 * then finds the single merged node carrying both a label's text and a Selected state, and the
 * tests read its selection and bounds. The qualifiers give a portrait and a landscape window,
 * which decide between a bottom bar and a navigation rail.
 */
package app.maps

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.util.concurrent.TimeUnit
import kotlin.coroutines.ContinuationInterceptor
import luo.gpstracker.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeScreenTest {
    /**
     * The order here is the expected on-screen order, which the layout tests check pairwise.
     */
    private val labels = listOf("Music", "Location", "Speedometer", "Map", "Settings")

    // Compose's UI dispatcher is made once per process. A test that ended with a dispatch posted
    // leaves it flagged as scheduled after Robolectric clears the main looper, so no later test
    // would recompose; the flags are cleared before each test.
    @Before
    fun clearComposeDispatchFlags() {
        // The Main context's ContinuationInterceptor element is the shared AndroidUiDispatcher
        // whose private flags are reset.
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
            AndroidUiDispatcher::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(main, false)
        }
    }

    /**
     * Advances the main looper ten times by 100 ms, one second of looper time in all.
     */
    private fun idle() = repeat(10) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }

    // On a busy machine the home can show a few frames after the start: wait for its tabs (60 s bounds a hang).
    private fun startMain(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { activity ->
            idle()
            // 60 s written in nanoseconds, to match System.nanoTime.
            val deadline = System.nanoTime() + 60_000_000_000L
            // Loops until a Compose root exists and some node in it has a Selected state, meaning
            // the tabs are present.
            while (root(activity.window.decorView)?.let { r -> nodes(r).any { it.config.getOrNull(SemanticsProperties.Selected) != null } } != true) {
                // The failure message lists every text on screen, or null when no Compose root was
                // found.
                if (System.nanoTime() > deadline) throw AssertionError("the home did not show; the screen holds " + root(activity.window.decorView)?.let { r -> nodes(r).mapNotNull { it.config.getOrNull(SemanticsProperties.Text) } })
                Thread.sleep(20); idle()
            }
        }

    /**
     * Returns the semantics root of the first ViewRootForTest in a depth-first walk, or null if
     * there is none.
     */
    private fun root(v: View): SemanticsNode? {
        if (v is ViewRootForTest) return v.semanticsOwner.rootSemanticsNode
        if (v is ViewGroup) for (i in 0 until v.childCount) root(v.getChildAt(i))?.let { return it }
        return null
    }

    /**
     * Lists the node and all its descendants in pre-order, the node first.
     */
    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    // The merged item node (selectable, clickable) whose text is the label
    private fun tab(activity: MainActivity, label: String): SemanticsNode =
        nodes(root(activity.window.decorView)!!).single {
            // single fails when no node or more than one node matches, so each call also checks
            // the label is unique.
            it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == label } == true &&
                it.config.getOrNull(SemanticsProperties.Selected) != null
        }

    /**
     * Indexing the config throws if the node has no Selected property, instead of returning null.
     */
    private fun selected(activity: MainActivity, label: String) =
        tab(activity, label).config[SemanticsProperties.Selected]

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun mainActivityShowsTheHomeTabsWithTheDashboardSelected() {
        val activity = startMain()
        // tab asserts that each label is present exactly once, so the loop needs no assertion of
        // its own.
        for (label in labels) tab(activity, label)
        assertTrue(selected(activity, "Speedometer"))
        assertFalse(selected(activity, "Settings"))
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun tappingATabSelectsIt() {
        val activity = startMain()
        tab(activity, "Settings").config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        assertTrue(selected(activity, "Settings"))
        assertFalse(selected(activity, "Speedometer"))
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun aTallWindowHasABottomBar() {
        val activity = startMain()
        val bounds = labels.map { tab(activity, it).boundsInRoot }
        // One row along the bottom edge
        assertEquals(1, bounds.map { it.top }.distinct().size)
        // Strictly increasing left edges in label order show the tabs run left to right as listed.
        assertTrue(bounds.zipWithNext().all { (a, b) -> b.left > a.left })
    }

    @Test
    @Config(qualifiers = "w891dp-h411dp-land-xxhdpi")
    fun aWideWindowHasANavigationRailInstead() {
        val activity = startMain()
        val bounds = labels.map { tab(activity, it).boundsInRoot }
        // One column along the start edge
        assertEquals(1, bounds.map { it.left }.distinct().size)
        // Strictly increasing tops show the rail lists the tabs downward in label order.
        assertTrue(bounds.zipWithNext().all { (a, b) -> b.top > a.top })
    }
}
