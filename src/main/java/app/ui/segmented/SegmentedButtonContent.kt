/*
 * Fills a single-choice segmented button row for the enum that kind picks. The button whose entry
 * equals selectedState's value is marked selected, and a click sends that entry to the view model
 * through dispatch. The code only reads selectedState, so any change to it must come from
 * elsewhere.
 */
package app.ui.segmented

import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.activity.CoordinateFormat
import app.activity.DisplayMode
import app.activity.SpeedUnit
import app.activity.TemperatureUnit
import app.activity.ThemeMode
import app.flow.SettingsViewModel
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.res.painterResource
import luo.gpstracker.defaults.types.ActivityType

// One segmented button per enum entry, labelled by its name, unit or icon; kind selects which
// enum is shown
class SegmentedButtonContent(
    val selectorState: SettingsViewModel,
    val selectedState: MutableState<*>,
    val kind: Int,
) : Function3<SingleChoiceSegmentedButtonRowScope, Composer, Int, Unit> {
    /**
     * The scope is passed on because SegmentedButton is an extension of the single-choice row
     * scope; the changed value is not used.
     */
    override fun invoke(scope: SingleChoiceSegmentedButtonRowScope, composer: Composer, changed: Int) {
        // The buttons are composed through a composable lambda with this composer (see the GUIDE).
        @Suppress("UNCHECKED_CAST")
        (@Composable { buttons(scope) } as (Composer, Int) -> Unit).invoke(composer, 0)
    }

    @Composable
    private fun buttons(scope: SingleChoiceSegmentedButtonRowScope) {
        // Kind 0 to 4 picks ActivityType, DisplayMode, ThemeMode, CoordinateFormat and SpeedUnit;
        // any other value, negatives included, falls through to TemperatureUnit.
        when (kind) {
            // selectedState must hold an ActivityType here, or the cast throws ClassCastException
            // during composition. itemShape gets the entry's position and the entry count, so with
            // three entries index 0 is rounded on the start side, index 2 on the end side and
            // index 1 on neither.
            0 -> ActivityType.entries.forEachIndexed { index, type ->
                scope.SegmentedButton((selectedState.value as ActivityType) == type, { selectorState.dispatch(type) }, SegmentedButtonDefaults.itemShape(index, ActivityType.entries.size)) {
                    // Activity types show only an icon, with the entry name as its content
                    // description.
                    Icon(painterResource(type.iconRes), type.name)
                }
            }
            1 -> DisplayMode.entries.forEachIndexed { index, mode ->
                scope.SegmentedButton((selectedState.value as DisplayMode) == mode, { selectorState.dispatch(mode) }, SegmentedButtonDefaults.itemShape(index, DisplayMode.entries.size)) {
                    Text(mode.name)
                }
            }
            2 -> ThemeMode.entries.forEachIndexed { index, mode ->
                scope.SegmentedButton((selectedState.value as ThemeMode) == mode, { selectorState.dispatch(mode) }, SegmentedButtonDefaults.itemShape(index, ThemeMode.entries.size)) {
                    Text(mode.name)
                }
            }
            3 -> CoordinateFormat.entries.forEachIndexed { index, format ->
                scope.SegmentedButton((selectedState.value as CoordinateFormat) == format, { selectorState.dispatch(format) }, SegmentedButtonDefaults.itemShape(index, CoordinateFormat.entries.size)) {
                    Text(format.name)
                }
            }
            4 -> SpeedUnit.entries.forEachIndexed { index, unit ->
                scope.SegmentedButton((selectedState.value as SpeedUnit) == unit, { selectorState.dispatch(unit) }, SegmentedButtonDefaults.itemShape(index, SpeedUnit.entries.size)) {
                    // Speed units are labelled by their label property, not the enum name.
                    Text(unit.label)
                }
            }
            else -> TemperatureUnit.entries.forEachIndexed { index, unit ->
                scope.SegmentedButton((selectedState.value as TemperatureUnit) == unit, { selectorState.dispatch(unit) }, SegmentedButtonDefaults.itemShape(index, TemperatureUnit.entries.size)) {
                    // Temperature units show their symbol rather than the enum name.
                    Text(unit.symbol)
                }
            }
        }
    }
}
