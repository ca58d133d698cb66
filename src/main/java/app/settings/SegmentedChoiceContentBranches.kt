// Kind 0 of SegmentedChoiceContent (the map provider choice's segmented buttons), split out of
// SegmentedChoiceContent.kt with its constructor: the settings' map page (NavigationAction 0) shows
// it; a tap runs ActionLambda's mode 7, each label is LambdaDispatch's kind 19. Kind 1 (the
// journey detail's chart) stands in SegmentedChoiceContent.kt.
package app.settings

import android.content.Context
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import app.activity.MapFactory
import app.flow.SettingsViewModel
import app.tasks2.ActionLambda
import app.ui2.iconOptionContent

class SegmentedChoiceContentBranches private constructor(
    val kind: Int,
    val payload: Any?,
    val selectedState: MutableState<*>,
    val controller: Any?,
) : (Any?, Any?, Any?) -> Any? {
    constructor(context: Context, settings: SettingsViewModel, selectedState: MutableState<*>) : this(
        kind = 0,
        payload = context,
        selectedState = selectedState,
        controller = settings,
    )

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        if (kind == 0) {
            val context = payload as Context
            val settings = controller as SettingsViewModel
            val scope = p1 as SingleChoiceSegmentedButtonRowScope
            // The buttons are composed through a composable lambda with this composer (see the GUIDE).
            @Suppress("UNCHECKED_CAST")
            (@Composable {
            // There is one button per MapFactory entry. The index and entry count give itemShape its
            // position, so the row's ends get the outer shape. A button is selected when the state
            // value equals that option.
            MapFactory.entries.forEachIndexed { index, lockOption ->
                scope.SegmentedButton(
                    selected = selectedState.value == lockOption,
                    onClick = remember(context, lockOption, settings) { ActionLambda(context, lockOption, settings, 7) as () -> Unit },
                    shape = SegmentedButtonDefaults.itemShape(index, MapFactory.entries.size),
                    label = { iconOptionContent(lockOption, currentComposer, 0) },
                )
            }
            } as (Composer, Int) -> Unit).invoke(p2 as Composer, 0)
            return Unit
        }
        return Unit
    }
}
