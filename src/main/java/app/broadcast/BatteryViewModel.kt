/*
 * Holds the battery charge fraction and charging state in state flows, which a kind-0
 * BroadcastHandler updates from battery-changed broadcasts. The registered flag lets
 * startMonitoring and stopMonitoring be called repeatedly. onCleared stops monitoring so the
 * receiver does not outlive the view model.
 */
package app.broadcast

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

@HiltViewModel
class BatteryViewModel @Inject constructor(@ApplicationContext val context: Context) :
    AndroidViewModel(context.applicationContext as Application) {
    var registered = false
    /**
     * Level divided by scale, so 45 of 100 gives 0.45. It stays 0 until a broadcast carries a
     * valid level and scale.
     */
    val levelFlow1 = MutableStateFlow(0.0f)
    val batteryLevel = levelFlow1
    val chargingFlow1 = MutableStateFlow(false)
    val isCharging = chargingFlow1
    val receiver = BroadcastHandler(this, 0)

    override fun onCleared() {
        stopMonitoring()
    }

    fun startMonitoring() {
        if (!registered) {
            val filter = IntentFilter("android.intent.action.BATTERY_CHANGED")
            context.registerReceiver(receiver, filter)
            registered = true
        }
    }

    fun stopMonitoring() {
        if (registered) {
            context.unregisterReceiver(receiver)
            registered = false
        }
    }
}
