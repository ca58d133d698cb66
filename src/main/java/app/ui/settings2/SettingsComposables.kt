/*
 * Holds settings-screen helpers: a composable switch row whose checked state is collected from a
 * SettingsViewModel flow and whose toggles go through a SettingsChangeHandler, plus small
 * standalone utilities. These utilities re-alpha a packed ARGB int, widen a serialized int array
 * to longs, and ask UserManager whether the current user is unlocked.
 */
package app.ui.settings2

import android.content.Context
import android.os.UserManager
import androidx.compose.foundation.background
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.flow.SettingsViewModel
import app.permission.SettingsChangeHandler
import app.ui.settings.SettingsItems
import luo.gpstracker.R
import java.io.Serializable

// An R8 merge: its settings members build here; the journey map's markers and library helpers wait
// in SettingsComposablesBranches.kt.

object SettingsComposables {
    const val DEFAULT_INT = 0

    // Replaces the top byte of a packed ARGB color with the given alpha.
    fun withAlpha(color: Int, alpha: Int): Int {
        // Only the low 8 bits of alpha survive the shift, so alpha 0x40 on color 0x80FF0000 gives
        // 0x40FF0000, while alpha 0x140 gives the same result.
        return (color and 0xffffff) or (alpha shl 24)
    }

    /**
     * An IntArray is widened element by element into a new array, so [1, 2] becomes [1L, 2L]; a
     * LongArray is returned as is; null or any other type yields null.
     */
    fun toLongArray(serializable: Serializable?): LongArray? {
        if (serializable is IntArray) {
            val ints: IntArray = serializable
            val longs = LongArray(ints.size)
            var index = 0
            while (index < ints.size) {
                longs[index] = ints[index].toLong()
                index++
            }
            return longs
        }
        if (serializable !is LongArray) {
            return null
        }
        return serializable
    }

    @Composable
    fun StartWithAppSwitch(vm: SettingsViewModel? = null) {
        // A missing owner throws rather than creating a throwaway view model, but only when no
        // view model is passed in.
        val vmss =
            LocalViewModelStoreOwner.current ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        // hiltViewModel(vmss): the Hilt factory and the owner's creation extras
        val viewModel =
            vm ?: hiltViewModel<SettingsViewModel>(vmss)
        // Collecting the flow as state makes the switch recompose whenever the view model emits a
        // new value.
        val showBearingSetting by viewModel.showBearingSetting.collectAsState()
        val startWithApp = stringResource(R.string.start_with_app)
        val optionsPalette = MaterialTheme.colorScheme
        val largeCard_shape = MaterialTheme.shapes
        val rowModifier: Modifier =
            Modifier.background(optionsPalette.background, largeCard_shape.large)
        // Keyed on viewModel, so the same handler survives recompositions and is rebuilt only when
        // a different view model arrives.
        val onCheckedChange = remember(viewModel) { SettingsChangeHandler(viewModel, 13) }
        SettingsItems.SettingsSwitchItem(
            rowModifier,
            R.drawable.ic_radio_button_checked_24px,
            startWithApp,
            showBearingSetting,
            { onCheckedChange(it) }
        )
    }

    fun isUserUnlocked2(ctx: Context): Boolean {
        // The double-bang throws NullPointerException if the system service lookup returns null.
        val userManager = ctx.getSystemService(UserManager::class.java)!!
        val userUnlocked = userManager.isUserUnlocked
        return userUnlocked
    }
}
