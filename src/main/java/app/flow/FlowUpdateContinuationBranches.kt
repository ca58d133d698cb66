// The list-scroll body of FlowUpdateContinuation (its else branch), split off so the floating
// window's size and opacity writes could join the build; it waits (group 4) for app.list.ListStateHolder.
package app.flow

import androidx.compose.foundation.MutatePriority
import app.drive.SuspendBlock
import app.list.ListStateHolder

internal suspend fun FlowUpdateContinuation.scrollBranch() {
    when (arity) {
            else -> {
                val holder = p1 as ListStateHolder
                val listState = holder.lazyState.state
                val requiredSize = p2
                // At MutatePriority.Default this scroll can be cancelled by a scroll of higher or
                // equal priority, such as user input.
                listState.scroll(MutatePriority.Default, SuspendBlock(listState, requiredSize, null, 1))
            }
    }
}
