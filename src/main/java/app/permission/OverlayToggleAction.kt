/*
 * Runs one of two click actions, chosen by the constructor that built it and recorded in branch.
 * The context constructor sets branch 0: it either starts the speed overlay service and finishes
 * the activity, or finishes the activity and stops the location service. The state constructor
 * sets branch 1: it writes a new marker into the state, then hands the negated flag to the
 * callback.
 */
package app.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import luo.gpstracker.location.LocationService
import luo.gpstracker.overlay.SpeedOverlayService
import androidx.compose.runtime.MutableState
import widgets.StateMarker

class OverlayToggleAction : () -> Any {
    private val enableOverlay: Boolean
    private val context: Context?
    private val state: MutableState<Any?>?
    private val activity: Activity?
    private val branch: Int
    private val updateState: ((Any?) -> Any?)?

    constructor(toggle: MutableState<Any?>, value: (Any?) -> Any?, enable: Boolean) {
        this.branch = 1
        this.state = toggle
        this.updateState = value
        this.enableOverlay = enable
        this.context = null
        this.activity = null
    }

    constructor(enable: Boolean, ctx: Context, act: Activity?) {
        this.branch = 0
        this.enableOverlay = enable
        this.context = ctx
        this.activity = act
        this.state = null
        this.updateState = null
    }

    override fun invoke(): Any {
        if (this.branch == 0) {
            val context = this.context!!
            if (this.enableOverlay) {
                // ContextCompat uses the foreground start call on newer platforms and plain
                // startService on older ones. A null activity skips only the finish, so the
                // service still starts.
                ContextCompat.startForegroundService(context, Intent(context, SpeedOverlayService::class.java))
                val activity = this.activity
                if (activity != null) {
                    activity.finish()
                }
            } else {
                val activity2 = this.activity
                if (activity2 != null) {
                    activity2.finish()
                }
                // In this path the activity is finished before the service stop is requested. A
                // null activity again skips only the finish.
                context.stopService(Intent(context, LocationService::class.java))
            }
        } else {
            this.state!!.value = StateMarker()
            // The callback gets the opposite of enableOverlay, so an action built with true passes
            // false.
            this.updateState!!.invoke(this.enableOverlay.not())
        }
        return Unit
    }
}
