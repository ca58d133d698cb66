package app.maps.view

import androidx.compose.ui.Modifier

internal class BringIntoViewRequesterNode : Modifier.Node() {
    var requester: BringIntoViewRequesterImpl? = null

    /**
     * False, so property changes on this node never trigger invalidation by themselves.
     */
    override val shouldAutoInvalidate: Boolean
        get() = false

    override fun onAttach() {
        // Re-register so this node is listed exactly once with its requester
        val current = requester
        current?.requesters?.remove(this)
        current?.requesters?.add(this)
        requester = current
    }

    /**
     * Unlisting on detach keeps a detached node from receiving bring-into-view requests.
     */
    override fun onDetach() {
        requester?.requesters?.remove(this)
    }
}
