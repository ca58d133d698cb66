/*
 * Composes TopBar with a title, a back lambda and a body in a plain activity. It reads the texts
 * of the unmerged semantics tree and invokes the one clickable node, expecting the back lambda to
 * run once.
 */
package app.ui7

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TopBarTest {
    /**
     * Searches depth-first and returns the first Compose root found; it returns null when the tree
     * has none, which the !! below turns into a failure.
     */
    private fun root(v: View): SemanticsNode? {
        if (v is ViewRootForTest) return v.semanticsOwner.unmergedRootSemanticsNode
        if (v is ViewGroup) for (i in 0 until v.childCount) root(v.getChildAt(i))?.let { return it }
        return null
    }

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    @Test
    fun topBarShowsItsTitleAndContentAndItsArrowGoesBack() {
        var backs = 0
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { TopBar("Units", { backs++ }) { Text("body") } }
        // One 500 ms idle lets the first composition and layout run before the tree is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        val all = nodes(root(activity.window.decorView)!!)
        val texts = all.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        // The texts are compared as sets, so they must be exactly these two, though a repeated
        // text would still pass.
        assertEquals(setOf("Units", "body"), texts.toSet())
        // single() also checks that the arrow is the only clickable node.
        all.single { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(1, backs)
    }
}
