package app.lambdas

import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.dashboard.DashboardHost
import luo.gpstracker.MainActivity

/** The home's settings tab, reached as a user does: MainActivity, then the tab, then a row. */
abstract class SettingsHost : DashboardHost() {
    // The page's semantics follow its layout, which runs when the window draws.
    fun root(activity: MainActivity) = activity.window.decorView.also { picture(activity) }

    private fun labelled(node: SemanticsNode, label: String) =
        label in node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun click(node: SemanticsNode, settle: () -> Unit = ::idle) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Taps a selectable item (a bottom-bar tab, a segmented button) by its label. */
    fun pick(activity: MainActivity, label: String) = click(nodes(root(activity)).first { n ->
        n.config.getOrNull(SemanticsProperties.Selected) != null && (labelled(n, label) || n.children.any { labelled(it, label) })
    })

    /**
     * Taps a clickable row of the page (not a tab), or of another window's [view], that shows
     * [label]; then [settle] runs the main looper (by default for a bounded time).
     */
    fun row(activity: MainActivity, label: String, view: View = root(activity), settle: () -> Unit = ::idle) =
        click(nodes(view).first { n ->
            n.config.getOrNull(SemanticsProperties.Selected) == null && SemanticsActions.OnClick in n.config &&
                (labelled(n, label) || n.children.any { labelled(it, label) })
        }, settle)

    /** The speedometer page's cards (about 200 dp square, clickable), left to right. */
    fun cards(activity: MainActivity) = nodes(root(activity)).filter { n ->
        SemanticsActions.OnClick in n.config && n.size.width > 400 && n.size.width == n.size.height
    }.sortedBy { it.positionInRoot.x }

    fun tapCard(activity: MainActivity, index: Int) = click(cards(activity)[index])

    /** Whether the segmented button showing [label] is the selected one. */
    fun selected(activity: MainActivity, label: String) = nodes(root(activity)).any { n ->
        n.config.getOrNull(SemanticsProperties.Selected) == true && (labelled(n, label) || n.children.any { labelled(it, label) })
    }

    /** The top bar's back arrow: the clickable at the page's top left. */
    fun topBarBack(activity: MainActivity) = click(nodes(root(activity)).first { n ->
        SemanticsActions.OnClick in n.config && n.boundsInRoot.right < 200f && n.boundsInRoot.bottom < 200f
    })

    fun back(activity: MainActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
    }

    fun openSettings(activity: MainActivity) {
        pick(activity, "Settings")
        awaitUntil { "Unit" in texts(root(activity)) }
    }
}
