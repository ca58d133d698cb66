/*
 * Composes modalBottomSheet in a plain activity and collects semantics from every window root
 * found through WindowManagerGlobal, since the sheet draws in a window of its own. It then clicks
 * the close button and checks that the dismiss lambda ran once.
 */
package app.ui.modalsheet

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheetDefaults
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.util.concurrent.TimeUnit
import kotlin.coroutines.ContinuationInterceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@OptIn(ExperimentalMaterial3Api::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ModalBottomSheetsTest {
    // See HomeScreenTest: Compose's UI dispatcher outlives a test with a dispatch flagged as posted.
    @Before
    fun clearComposeDispatchFlags() {
        // Main is a coroutine context; its interceptor is the dispatcher object whose private
        // flags are reset.
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
            // Each flag is a private boolean field reached by reflection; if the library renamed
            // one, getDeclaredField would throw here.
            AndroidUiDispatcher::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(main, false)
        }
    }

    /**
     * Thirty steps of 100 ms give the main looper three seconds, so posted frames and the sheet's
     * show and hide can run before each check.
     */
    private fun idle() = repeat(30) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }

    /**
     * Descends until a Compose root view is met and takes its unmerged tree, so texts inside
     * clickable nodes stay separate.
     */
    private fun roots(v: View): List<SemanticsNode> = when (v) {
        is ViewRootForTest -> listOf(v.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A pre-order walk: each node, then every child's subtree.
     */
    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    // Every window's root view: the activity's and the sheet's own window
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
    }

    private fun allNodes(): List<SemanticsNode> = windows().flatMap { roots(it) }.flatMap { nodes(it) }

    private fun texts() = allNodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    @Test
    fun theSheetShowsItsContentAndItsCloseButtonHidesItThenDismisses() {
        var dismissed = 0
        val body: @Composable (SheetState) -> Unit = { Text("sheet body") }
        // A composable lambda without captures compiles to a ComposableLambda singleton
        val content = body as ComposableLambda
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // Defaults for the close button, full height, shape, gestures, skip, scrim and drag handle
            modalBottomSheet(
                true, { dismissed++ }, true, Alignment.TopEnd, false, RectangleShape, true, true,
                ModalBottomSheetDefaults.properties, 0L, null, content, currentComposer, 0, 0, 0x6f4,
            )
        }
        idle()
        assertTrue(texts().contains("sheet body"))
        val close = allNodes().single { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Close Bottom Sheet") == true }
        // The description may sit on a node that does not carry the click itself, so the walk
        // climbs through parents to the first one with OnClick.
        generateSequence(close) { n: SemanticsNode -> n.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Idling again lets the hide run before dismissed is read.
        idle()
        assertEquals(1, dismissed)
    }
}
