/*
 * Composes one settings sub-screen's page, chosen by a page number, as a plain function object
 * that takes a composer and a change value. invoke runs the private content composable with the
 * caller's composer, and content picks the page by number. The unit and display pages share
 * segmentedRow, which turns each pair of a kind and a StateFlow into a segmented button row. Each
 * branch gets its own Hilt view model, so only the page in use asks for one.
 */
package app.ui4

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.dispatch.UiHelpers
import app.dropdown.SettingsPage
import app.flow.SettingsViewModel
import app.language.ui.LanguageDropdown
import app.overlay.OverlaySettingsScreen
import app.settings.SegmentedChoiceContentBranches
import app.ui.segmented.SegmentedButtonContent
import app.util.compose.BaseDecoder
import app.ui5.ActivityTypeCard
import kotlinx.coroutines.flow.StateFlow

// Written from its calls (SettingsMenuContent): the page under a settings sub-screen's top bar,
// by SettingsMenuContent's number: 0 map (the provider choice), 1 floating speed, 3 units,
// 4 speedometer, 5 language, 6 contact, 7 display (with UiHelpers' full-screen switch), 8 category
// (ComposeHelpers' activity type card), 9 record (BaseDecoder's settings column). Privacy policy
// (2) has no page
// and show nothing.
class NavigationAction(val modifier: Modifier, val page: Int) : (Composer, Int) -> Unit {
    /**
     * Wraps content in a composable lambda and runs it with the caller's composer; the incoming
     * changed value is ignored and 0 is passed instead.
     */
    override fun invoke(composer: Composer, changed: Int) {
        @Suppress("UNCHECKED_CAST")
        (@Composable { content() } as (Composer, Int) -> Unit).invoke(composer, 0)
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun content() {
        // Numbers without a branch, such as 2, compose nothing, so the area under the top bar
        // stays empty.
        when (page) {
            0 -> {
                // The map provider
                val settings: SettingsViewModel = hiltViewModel()
                val provider = settings.mapManufacture.collectAsState().value
                // Keyed on provider, so each new value from the flow replaces the selection state.
                // The buttons are keyed on this state object, so they are rebuilt with it.
                val selected = remember(provider) { mutableStateOf(provider) }
                val context = LocalContext.current
                val buttons = remember(context, settings, selected) { SegmentedChoiceContentBranches(context, settings, selected) }
                SingleChoiceSegmentedButtonRow(modifier.padding(16.dp).fillMaxWidth()) { buttons(this, currentComposer, 0) }
            }
            1 -> OverlaySettingsScreen(modifier)
            4 -> SettingsPage(modifier)
            5 -> {
                val settings: SettingsViewModel = hiltViewModel()
                val language = settings.language.collectAsState()
                val expanded = remember { mutableStateOf(false) }
                val context = LocalContext.current
                // The dropdown gets the collected State itself rather than its value, so it reads
                // the current language when it draws. The composition's context must be an
                // Activity, or the cast throws.
                val box = remember(settings, context) { LanguageDropdown(language, expanded, settings, context, context as Activity) }
                // The menu starts collapsed, and the box's requests to open or close are written
                // straight into expanded, which the dropdown content also holds.
                ExposedDropdownMenuBox(expanded.value, { expanded.value = it }, modifier) { box(this, currentComposer, 0) }
            }
            6 -> Column(modifier) { UiHelpers.EmailContactButton() }
            8 -> ActivityTypeCard(modifier.padding(16.dp))
            9 -> BaseDecoder.SettingsColumn(modifier)
            3, 7 -> {
                val settings: SettingsViewModel = hiltViewModel()
                // SegmentedButtonContent's kinds: 4 speed unit, 5 temperature unit; 1 display
                // mode, 2 theme.
                val rows = if (page == 3) listOf(4 to settings.speedUnit, 5 to settings.temperatureUnit)
                else listOf(1 to settings.displayMode, 2 to settings.themeMode)
                // Page 3 gives rows of kinds 4 and 5, and page 7 gives kinds 1 and 2 followed by
                // the full-screen switch, all 16dp apart.
                Column(modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                    rows.forEach { (kind, flow) -> segmentedRow(settings, kind, flow) }
                    if (page == 7) UiHelpers.FullScreenModeSetting(null, currentComposer, 0)
                }
            }
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun segmentedRow(settings: SettingsViewModel, kind: Int, flow: StateFlow<*>) {
        val value = flow.collectAsState().value
        // Uses the same reset rule as page 0: a new value from the flow gives a new selection
        // state, and so new button content for this kind. The row fills the width without the page
        // modifier, and its padding comes from the enclosing column.
        val selected = remember(value) { mutableStateOf(value) }
        val buttons = remember(settings, selected, kind) { SegmentedButtonContent(settings, selected, kind) }
        @Suppress("UNCHECKED_CAST")
        SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth(), content = buttons as @Composable SingleChoiceSegmentedButtonRowScope.() -> Unit)
    }
}
