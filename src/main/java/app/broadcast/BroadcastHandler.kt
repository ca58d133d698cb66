package app.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.internal.measurement.zzqp
import logging.Logger2
import measurement.AppMeasurementService
import measurement.ConfigKeys
import receivers.ReceiverRegistry
import receivers.ScreenStateTracker
import tasks.ReceiverTask
import trackers.BatteryLogTags
import trackers.LowBatteryLogTags
import trackers.PowerStateMonitor
import trackers.StorageLogTags

/** Shared receiver; [kind] selects how a broadcast is handed to [target]. */
class BroadcastHandler(val target: Any, val kind: Int) : BroadcastReceiver() {

    /**
     * Receivers built from an AppMeasurementService always take the measurement branch, kind 2.
     */
    constructor(service: AppMeasurementService) : this(service, 2)

    /**
     * Each branch casts target to the type its kind expects, so a mismatched target throws
     * ClassCastException. Any kind outside 0 to 3 is treated as a ScreenStateTracker.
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
            1 -> {
                // A null context or intent throws NullPointerException here.
                context!!
                intent!!
                val monitor = target as PowerStateMonitor
                // The state picks the broadcast family: 0 is power connection, 1 is battery low or
                // okay, and anything else is storage. Unlisted actions are logged and otherwise
                // ignored.
                when (monitor.state) {
                    0 -> {
                        val action = intent.action ?: return
                        Logger2.get().log(BatteryLogTags.TAG, "Received $action")
                        when (action) {
                            "android.intent.action.ACTION_POWER_DISCONNECTED" -> monitor.setAvailable(false)
                            "android.intent.action.ACTION_POWER_CONNECTED" -> monitor.setAvailable(true)
                            "android.os.action.DISCHARGING" -> monitor.setAvailable(false)
                            "android.os.action.CHARGING" -> monitor.setAvailable(true)
                        }
                    }
                    1 -> {
                        intent.action ?: return
                        Logger2.get().log(LowBatteryLogTags.TAG, "Received " + intent.action)
                        when (intent.action) {
                            "android.intent.action.BATTERY_LOW" -> monitor.setAvailable(false)
                            "android.intent.action.BATTERY_OKAY" -> monitor.setAvailable(true)
                        }
                    }
                    else -> {
                        intent.action ?: return
                        Logger2.get().log(StorageLogTags.TAG, "Received " + intent.action)
                        when (intent.action) {
                            "android.intent.action.DEVICE_STORAGE_LOW" -> monitor.setAvailable(false)
                            "android.intent.action.DEVICE_STORAGE_OK" -> monitor.setAvailable(true)
                        }
                    }
                }
            }
            2 -> {
                val service = target as AppMeasurementService
                // A null intent or a null action is only logged; no task is scheduled.
                if (intent == null) {
                    val logger = service.logger
                    AppMeasurementService.checkInitialized(logger)
                    logger.warning.log("App receiver called with null intent")
                } else {
                    val action = intent.action
                    if (action == null) {
                        val logger = service.logger
                        AppMeasurementService.checkInitialized(logger)
                        logger.warning.log("App receiver called with null action")
                    } else {
                        when (action) {
                            "com.google.android.gms.measurement.TRIGGERS_AVAILABLE" -> {
                                zzqp.zza()
                                val settings = service.settings
                                // With TRIGGERS_ENABLED off, the broadcast is dropped without any
                                // log entry.
                                if (!settings.isEnabled(null, ConfigKeys.TRIGGERS_ENABLED)) return
                                val logger = service.logger
                                AppMeasurementService.checkInitialized(logger)
                                logger.info.log("App receiver notified triggers are available")
                                // The work runs on the service's task executor rather than in
                                // onReceive.
                                val executor = service.taskExecutor
                                AppMeasurementService.checkInitialized(executor)
                                val task = ReceiverTask(service, 27)
                                executor.execute(task)
                                // Returning keeps recognised actions from falling through to the
                                // unknown-action warning.
                                return
                            }
                            "com.google.android.gms.measurement.BATCHES_AVAILABLE" -> {
                                val logger = service.logger
                                AppMeasurementService.checkInitialized(logger)
                                logger.info.log("[sgtm] App Receiver notified batches are available")
                                val executor = service.taskExecutor
                                AppMeasurementService.checkInitialized(executor)
                                val task = ReceiverTask(this, 26)
                                executor.execute(task)
                                return
                            }
                        }
                        // Reached only for actions other than the two handled above.
                        val logger = service.logger
                        AppMeasurementService.checkInitialized(logger)
                        logger.warning.log("App receiver called with unknown action")
                    }
                }
            }
            3 -> {
                val registry = target as ReceiverRegistry
                // Matches are collected first, so delivery does not iterate the registry's own
                // collection. Delivery still happens under the registry lock.
                synchronized(registry) {
                    val matching = ArrayList<BroadcastReceiver>()
                    for ((receiver, filter) in registry.receivers) {
                        // A null intent throws here, but only when the registry has at least one
                        // entry.
                        if (filter.hasAction(intent!!.action)) {
                            matching.add(receiver)
                        }
                    }
                    val size = matching.size
                    for (i in 0 until size) {
                        matching[i].onReceive(context, intent)
                    }
                }
            }
            else -> {
                val screenTracker = target as ScreenStateTracker
                val action = intent!!.action
                // The flag turns on at USER_PRESENT, not at screen-on, and other actions leave it
                // unchanged.
                if (action == "android.intent.action.USER_PRESENT") {
                    screenTracker.isScreenOn = true
                } else if ("android.intent.action.SCREEN_OFF" == action) {
                    screenTracker.isScreenOn = false
                }
            }
        }
    }
}
