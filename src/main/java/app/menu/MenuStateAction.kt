package app.menu

import androidx.compose.runtime.MutableState

// The track info menu's open (kind 9) and dismiss (kind 10) clicks on its expanded flag.
class MenuStateAction(private val expanded: MutableState<Boolean>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        expanded.value = kind == 9
    }
}
