/*
 * Reacts to the billing client's connection events on a target that must be a BillingManager,
 * since both callbacks cast it and any other object makes them throw. On disconnect it schedules a
 * reconnect through the manager's main handler with a growing delay. On setup completion it
 * records whether billing is supported, publishes the ready flag, and completes any deferred that
 * a caller is waiting on.
 */
package app.messaging

import android.util.Log
import app.billing.BillingManager
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

/**
 * The billing connection's listener: kind 21 of the R8-merged [Dispatcher], split off so that it
 * builds with BillingManager while the rest of Dispatcher waits.
 */
class BillingConnectionListener(val target: Any?) : BillingClientStateListener {

    override fun onBillingServiceDisconnected() {
        Log.w("BillingManager", "onBillingServiceDisconnected")
        val manager = target as BillingManager
        manager.connecting = false
        // The delay doubles with each attempt, starting at 5000 ms and capped at 60000 ms. Attempt
        // 0 gives 5000, attempt 3 gives 40000, and attempt 4 would give 80000, which is capped to
        // 60000. The counter is raised only after the delay is computed.
        val delay = Math.min(Math.pow(2.0, manager.reconnectAttempts.toDouble()).toLong() * 5000L, 60000L)
        manager.reconnectAttempts++
        manager.mainHandler.postDelayed({ manager.startConnectionIfNeeded() }, delay)
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        val unit = Unit
        // Response code 0 is the billing library's OK code. Any other code marks billing as
        // unsupported and not ready.
        if (result.responseCode == 0) {
            Log.d("BillingManager", "onBillingSetupFinished: OK")
            val manager = target as BillingManager
            manager.connecting = true
            manager._supported = true
            val readyState = (target as BillingManager)._readyState
            val ready: Boolean = true
            readyState.value = ready
            val current = target as BillingManager
            // A successful setup resets the backoff, so the next disconnect starts again at 5000
            // ms.
            current.reconnectAttempts = 0
            val waiter = current.connectionDeferred
            if (waiter != null) {
                waiter.complete(unit)
            }
        } else {
            Log.w("BillingManager", "onBillingSetupFinished: NOT OK \u2013 " + result.debugMessage)
            val manager = target as BillingManager
            manager.connecting = false
            manager._supported = false
            val readyState = (target as BillingManager)._readyState
            val ready: Boolean = false
            readyState.value = ready
            // The deferred is completed on failure too, so waiters resume in both cases. After
            // either branch it is set to null.
            val waiter = (target as BillingManager).connectionDeferred
            if (waiter != null) {
                waiter.complete(unit)
            }
        }
        (target as BillingManager).connectionDeferred = null
    }
}
