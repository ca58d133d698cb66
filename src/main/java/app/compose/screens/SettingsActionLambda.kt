package app.compose.screens

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModelCoroutineBlock
import androidx.lifecycle.viewModelScope
import app.activity.AppLanguage
import app.flow.SettingsViewModel
import kotlinx.coroutines.launch
import luo.gpstracker.MainActivity

class SettingsActionLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val variant: Int
) : () -> Unit {

    /**
     * The arguments are stored in the order vm, ctx, dialog, language, activity. Variant 1 reads
     * them back by those positions, not by parameter order.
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
            1 -> {
                val settingsVm = first as SettingsViewModel
                val newLanguage = fourth as AppLanguage
                val ctx = second as Context
                val activity = fifth as Activity?
                val showLanguageDialog = third as MutableState<Boolean>

                settingsVm.viewModelScope.launch(
                    block = ViewModelCoroutineBlock(settingsVm, newLanguage, null, 3)
                )

                // Mode 0 is MODE_PRIVATE. apply() updates the in-memory preferences at once and
                // writes to disk later, so the restarted activity below already reads the new
                // language.
                val prefs = ctx.getSharedPreferences("user_prefs", 0)
                prefs.edit().apply {
                    putString("language", newLanguage.name)
                    apply()
                }

                showLanguageDialog.value = false

                // With no activity the language is still saved, but the restart does not happen.
                if (activity != null) {
                    val restartIntent = Intent(activity, MainActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                    activity.startActivity(restartIntent)
                    // CLEAR_TASK plus finishAffinity leaves only the new MainActivity, so every
                    // screen is rebuilt under the new language.
                    activity.finishAffinity()
                }
            }
            // Variant 0 (share the journey) waits in SettingsActionBranches.kt for ShareJob; the else
            // branch was Vico's chart subscriber cleanup, which the served library does itself.
        }
    }
}
