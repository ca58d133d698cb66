package callbacks

import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.maps.ScreenMode

/**
 * Kind 25 (the only one here) fills the home's navigation suite: one item per ScreenMode, selected
 * when it is the current mode, selecting it on click, with the mode's icon and one-line label.
 */
class StateAction(val kind: Int, val mapModeState: MutableState<ScreenMode>, val cameraState: State<*>) :
    (NavigationSuiteScope) -> Unit {
    override fun invoke(scope: NavigationSuiteScope) {
        for (mode in ScreenMode.entries) {
            scope.item(
                selected = mapModeState.value == mode,
                onClick = { mapModeState.value = mode },
                icon = { mode.Content() },
                label = { Text(stringResource(mode.resourceId), softWrap = false, overflow = TextOverflow.Ellipsis, maxLines = 1) },
            )
        }
    }
}
