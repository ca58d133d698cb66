package app.language.ui

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.activity.AppLanguage
import app.compose.screens.SettingsActionLambda
import app.flow.SettingsViewModel
import app.ui.settings.SettingsItems
import luo.gpstracker.R

/**
 * Two bodies share this class and mode picks one. The constructor sets mode, so argument order
 * alone decides it: 0 builds the language row and its menu (the content of an
 * ExposedDropdownMenuBox), 1 builds the menu items.
 */
class LanguageDropdown : (Any?, Composer, Int) -> Unit {
    val mode: Int
    val selectedLanguage: State<AppLanguage>
    val expanded: MutableState<Boolean>
    val settingsViewModel: SettingsViewModel
    val context: Context
    val activity: Activity

    /** Mode 0. The language state given here is handed on to the mode 1 instance it creates. */
    constructor(
        selectedLanguage: State<AppLanguage>,
        expanded: MutableState<Boolean>,
        settingsViewModel: SettingsViewModel,
        context: Context,
        activity: Activity
    ) {
        mode = 0
        this.selectedLanguage = selectedLanguage
        this.expanded = expanded
        this.settingsViewModel = settingsViewModel
        this.context = context
        this.activity = activity
    }

    /**
     * Mode 1, created only inside mode 0's body. Its parameter order differs from the mode 0
     * constructor, and that order is what selects it.
     */
    constructor(
        settingsViewModel: SettingsViewModel,
        context: Context,
        activity: Activity,
        selectedLanguage: State<AppLanguage>,
        expanded: MutableState<Boolean>
    ) {
        mode = 1
        this.settingsViewModel = settingsViewModel
        this.context = context
        this.activity = activity
        this.selectedLanguage = selectedLanguage
        this.expanded = expanded
    }

    /** The receiver is the dropdown box's scope, read only in mode 0. */
    @OptIn(ExperimentalMaterial3Api::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composer: Composer, changed: Int) =
        (@Composable { if (mode == 0) row(receiver as ExposedDropdownMenuBoxScope) else items() } as (Composer, Int) -> Unit)
            .invoke(composer, 0)

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun row(boxScope: ExposedDropdownMenuBoxScope) = with(boxScope) {
        // The language row is the menu's anchor: tapping it opens the menu.
        val language = selectedLanguage.value
        // DEFAULT shows a localized string; every other entry shows its displayName.
        val subtitle = if (language == AppLanguage.DEFAULT) stringResource(R.string.default_language) else language.displayName
        SettingsItems.settingsItem(
            Modifier.menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable).fillMaxWidth(),
            R.drawable.ic_language_24px, MaterialTheme.colorScheme.primary, Color.Unspecified,
            stringResource(R.string.language), MaterialTheme.typography.bodyLarge, subtitle, R.drawable.ic_expand_all_24px,
        )
        val items = remember(settingsViewModel, context, activity) { LanguageDropdown(settingsViewModel, context, activity, selectedLanguage, expanded) }
        ExposedDropdownMenu(expanded.value, { expanded.value = false }) { items.items() }
    }

    @Composable
    fun items() {
        // One menu item per available language; the chosen one is marked in the theme's primary colour.
        for (lang in AppLanguage.entries) {
            DropdownMenuItem(
                text = {
                    Text(
                        if (lang == AppLanguage.DEFAULT) stringResource(R.string.default_language) else lang.displayName,
                        color = if (lang == selectedLanguage.value) MaterialTheme.colorScheme.primary else Color.Unspecified,
                    )
                },
                // A new handler for each language: it stores the language and restarts the activity.
                onClick = remember(settingsViewModel, lang, context, activity) { SettingsActionLambda(settingsViewModel, lang, context, activity, expanded) },
            )
        }
    }
}
