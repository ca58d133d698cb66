package app.flow

import a0.c_2
import app.tracker.ui.AppUtils
import i0.c0_2
import kotlinx.coroutines.CoroutineScope
import app.sessions.h
import app.dispatch.f_2
import x2.e0_2
import x2.n0_2

class SuspendLambda(
    private val repository: Any,
    private val enabled: Boolean,
    private val mode: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * Modes 14 and 17 are matched before the range check. The else branch therefore takes every
     * other mode from 0 to 17 and passes it on unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            14 -> {
                val runtime = repository as SettingsViewModel
                runtime.userDefaults.saveSpeedLimitWarning(enabled)
            }

            17 -> {
                val settingsViewModel = repository as SettingsViewModel
                settingsViewModel.userDefaults.saveMapTraffic(enabled)
            }

            // This branch is reached only for modes below 0 or above 17.
            !in 0..17 -> {
                val tracker = repository as t0.t0_2

                // When this check holds, nothing below runs, including the clipboard write.
                if (n0_2.c(tracker.m().b)) return

                // The message is only built when g is set.
                tracker.g?.let { clipboard ->
                    val msg = c_2.a(f_2.E(tracker.m()))
                    (clipboard as h).a(msg)
                }

                // The same update is passed to c before its b part is stored in v.
                if (enabled) {
                    val max = n0_2.e(tracker.m().b)
                    val update = t0.t0_2.e(
                        tracker.m().a,
                        e0_2.b(max, max)
                    )
                    tracker.c.invoke(update)
                    tracker.v = n0_2(update.b)
                    tracker.p(c0_2.None)
                }
            }

            else -> {
                val settingsViewModel = repository as SettingsViewModel
                AppUtils.executeRequest(
                    settingsViewModel.userDefaults.dataStore,
                    StageSuspendLambda(enabled, null, mode)
                )
            }
        }
    }
}
