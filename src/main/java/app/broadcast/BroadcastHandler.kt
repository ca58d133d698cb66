package app.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Shared receiver; [kind] selects how a broadcast is handed to [target]. R8 had merged library
 * receivers into it (WorkManager's constraint trackers, Play measurement's app receiver, a local
 * broadcast registry, an ad SDK's screen tracker); their libraries are not in the build and their
 * branches went, leaving kind 0, the battery level.
 */
class BroadcastHandler(val target: Any, val kind: Int) : BroadcastReceiver() {

    /**
     * Each branch casts target to the type its kind expects, so a mismatched target throws
     * ClassCastException.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (kind) {
            0 -> {
                val viewModel = target as BatteryViewModel
                intent ?: return
                // A missing extra reads as -1, fails the check below and leaves levelFlow1
                // unchanged.
                val level = intent.getIntExtra("level", -1)
                val scale = intent.getIntExtra("scale", -1)
                if (level >= 0 && scale > 0) {
                    // For example, level 45 with scale 100 gives 0.45.
                    viewModel.levelFlow1.value = level.toFloat() / scale
                }
                val status = intent.getIntExtra("status", -1)
                // charging or full
                val charging = status == 2 || status == 5
                // Written on every broadcast; a missing status reads -1 and gives false.
                viewModel.chargingFlow1.value = charging
            }
        }
    }
}
