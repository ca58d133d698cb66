/*
 * Cleanup run when a Compose disposable effect leaves composition. For kind 3 it detaches a
 * ResumeStateObserver and stops the speed overlay service.
 */
package app.compose

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import app.permission.ResumeStateObserver
import luo.gpstracker.overlay.SpeedOverlayService

class LifecycleDisposer(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : DisposableEffectResult {

    override fun dispose(): Unit {
        // The slots are positional: first must be the LifecycleOwner, second the observer and
        // third a Context, or the casts throw.
        if (kind == 3) {
            (first as LifecycleOwner).lifecycle.removeObserver(second as ResumeStateObserver)
            val context = third as Context
            context.stopService(Intent(context, SpeedOverlayService::class.java))
            return
        }
        // The other kinds wait in LifecycleDisposerBranches.kt for their classes.
    }
}
