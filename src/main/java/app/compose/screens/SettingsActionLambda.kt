/*
 * Runs one of two click actions chosen by variant, carrying its captured values in five untyped
 * slots that each branch casts back. Variant 0 closes a menu and, once both loaded values are
 * present, launches a share job; variant 1 applies a new language, saves it to preferences, hides
 * its dialog and restarts the main activity.
 */
package app.compose.screens

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.ViewModelCoroutineBlock
import androidx.lifecycle.viewModelScope
import app.activity.AppLanguage
import app.flow.SettingsViewModel
import app.historydetail.ShareJob
import app.historydetail.TrackInfoData
import app.historydetail.TrackInfoViewModel
import kotlinx.coroutines.launch
import luo.gpstracker.MainActivity
import luo.gpstracker.db.entity.JourneySummary

class SettingsActionLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val variant: Int
) : () -> Unit {

    /**
     * Stores the arguments in slot order settingsVm, ctx, showLanguageDialog, newLanguage,
     * activity, which is the order branch 1 reads them back in.
     */
    constructor(
        settingsVm: SettingsViewModel,
        newLanguage: AppLanguage,
        ctx: Context,
        activity: Activity?,
        showLanguageDialog: MutableState<Boolean>
    ) : this(settingsVm, ctx, showLanguageDialog, newLanguage, activity, 1)

    override fun invoke(): Unit {
        when (variant) {
            0 -> {
                val shareVm = first as TrackInfoViewModel
                val shareCt = second as Context
                val showMenu = third as MutableState<Boolean>
                val sessionProp = fourth as State<*>
                val infoDataProp = fifth as State<*>
                // The menu closes before the null checks, so it closes even when the share is
                // skipped.
                showMenu.value = false
                // If the summary or track info has not been loaded yet, sharing is skipped
                // silently.
                val sess = sessionProp.value as JourneySummary? ?: return
                val info = infoDataProp.value as TrackInfoData? ?: return
                // Units are read at click time and captured by the launched job.
                val units = shareVm.units.value
                // Kind 2 shares the journey as KML.
                shareVm.viewModelScope.launch { ShareJob(shareVm, shareCt, sess, info, units, 2)() }
            }
            1 -> {
                val settingsVm = first as SettingsViewModel
                val newLanguage = fourth as AppLanguage
                val ctx = second as Context
                val activity = fifth as Activity?
                val showLanguageDialog = third as MutableState<Boolean>

                // This launch runs asynchronously; the preference write and restart below do not
                // wait for it.
                settingsVm.viewModelScope.launch(
                    block = ViewModelCoroutineBlock(settingsVm, newLanguage, null, 3)
                )

                // Mode 0 is Context.MODE_PRIVATE, and apply() writes to disk in the background.
                val prefs = ctx.getSharedPreferences("user_prefs", 0)
                prefs.edit().apply {
                    putString("language", newLanguage.name)
                    apply()
                }

                showLanguageDialog.value = false

                // Without an activity the language is still saved but nothing restarts.
                if (activity != null) {
                    val restartIntent = Intent(activity, MainActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                    activity.startActivity(restartIntent)
                    // The new task starts with the old task cleared, and finishAffinity also ends
                    // this activity and those below it in its task.
                    activity.finishAffinity()
                }
            }
            // The else branch was Vico's chart subscriber cleanup, which the served library does
            // itself.
        }
    }
}
