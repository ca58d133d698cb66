package app.compose.screens

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelCoroutineBlock
import androidx.lifecycle.viewModelScope
import app.activity.AppLanguage
import app.flow.SettingsViewModel
import app.handles.Handle
import app.registry.RegistryEntry
import app.scheduling.CoroutineJob
import app.scheduling.CoroutineRunner
import app.state.AnimatedFloatState
import app.state.MutableStateHolder
import functions.NullaryFunction
import kotlin.jvm.internal.Ref
import luo.gpstracker.MainActivity
import luo.gpstracker.db.entity.JourneySummary
import sessions.SessionRegistry
import app.historydetail.ShareJob
import app.historydetail.TrackInfoData
import app.historydetail.TrackInfoViewModel
import app.historydetail.UnitsState

class SettingsActionLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val variant: Int
) : NullaryFunction<Unit> {

    /**
     * The arguments are stored in the order vm, ctx, dialog, language, activity. Variant 1 reads
     * them back by those positions, not by parameter order.
     */
    constructor(
        settingsVm: SettingsViewModel,
        newLanguage: AppLanguage,
        ctx: Context,
        activity: Activity?,
        showLanguageDialog: MutableStateHolder
    ) : this(settingsVm, ctx, showLanguageDialog, newLanguage, activity, 1)

    override fun invoke(): Unit {
        when (variant) {
            0 -> {
                val shareVm = first as TrackInfoViewModel
                val shareCt = second as Context
                val showMenu = third as MutableStateHolder
                val sessionProp = fourth as AnimatedFloatState
                val infoDataProp = fifth as AnimatedFloatState
                // The menu is closed before the null checks, so it closes even when nothing is
                // shared.
                showMenu.setValue(false)
                // If the summary or track info has not been loaded yet, sharing is skipped
                // silently. Units may still be null and are passed on as they are.
                val sess = sessionProp.getValue() as JourneySummary? ?: return
                val info = infoDataProp.getValue() as TrackInfoData? ?: return
                val units = shareVm.units.getValue() as UnitsState?
                CoroutineRunner.launch(
                    shareVm.viewModelScope,
                    null,
                    null,
                    ShareJob(shareVm, shareCt, sess, info, units, null, 2),
                    3
                )
            }
            1 -> {
                val settingsVm = first as SettingsViewModel
                val newLanguage = fourth as AppLanguage
                val ctx = second as Context
                val activity = fifth as Activity?
                val showLanguageDialog = third as MutableStateHolder

                CoroutineRunner.launch(
                    settingsVm.viewModelScope,
                    null,
                    null,
                    ViewModelCoroutineBlock(settingsVm, newLanguage, null, 3),
                    3
                )

                // Mode 0 is MODE_PRIVATE. apply() updates the in-memory preferences at once and
                // writes to disk later, so the restarted activity below already reads the new
                // language.
                val prefs = ctx.getSharedPreferences("user_prefs", 0)
                prefs.edit().apply {
                    putString("language", newLanguage.name)
                    apply()
                }

                showLanguageDialog.setValue(false)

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
            else -> {
                val firstJobRef = first as Ref.ObjectRef<*>
                val secondJobRef = second as Ref.ObjectRef<*>
                val thirdJobRef = third as Ref.ObjectRef<*>
                val sessRegistry = fourth as SessionRegistry
                val entryHandle = fifth as Handle

                (firstJobRef.element as CoroutineJob?)?.cancel(null)
                (secondJobRef.element as CoroutineJob?)?.cancel(null)
                (thirdJobRef.element as CoroutineJob?)?.cancel(null)

                val entryId = (entryHandle.value as RegistryEntry).id
                // The subscriber is removed even if a cancel above does nothing.
                sessRegistry.subscribers.remove(entryId)
            }
        }
    }
}
