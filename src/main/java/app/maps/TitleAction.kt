package app.maps

import androidx.compose.runtime.MutableState

/**
 * Handed to the home content as the deep link's "consumed" callback: the settings graph calls it
 * once it has opened the pending link, which clears the link (null is no link).
 */
class TitleAction(val titleState: MutableState<String?>, val kind: Int) : () -> Unit {
    override fun invoke() {
        titleState.value = null
    }
}
