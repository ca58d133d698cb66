package callbacks

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.maps.BadgeContent
import app.maps.ScreenMode

/**
 * Kind 25 (the only one here) fills the home's navigation suite: one item per ScreenMode, selected
 * when it is the current mode, selecting it on click, with the mode's icon and one-line label.
 * cameraState is the count of unviewed journeys, which the MAP item shows as its badge.
 */
class StateAction(val kind: Int, val mapModeState: MutableState<ScreenMode>, val cameraState: State<*>) :
    (NavigationSuiteScope) -> Unit {
    override fun invoke(scope: NavigationSuiteScope) {
        for (mode in ScreenMode.entries) {
            scope.item(
                selected = mapModeState.value == mode,
                onClick = { mapModeState.value = mode },
                icon = {
                    // The journeys' destination carries the count of journeys not yet viewed
                    if (mode == ScreenMode.MAP && (cameraState.value as Number).toInt() > 0) {
                        @Suppress("UNCHECKED_CAST")
                        BadgedBox(BadgeContent(cameraState, 0) as @Composable BoxScope.() -> Unit) { mode.Content() }
                    } else {
                        mode.Content()
                    }
                },
                label = { Text(stringResource(mode.resourceId), softWrap = false, overflow = TextOverflow.Ellipsis, maxLines = 1) },
            )
        }
    }
}
