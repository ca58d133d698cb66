/*
 * Keeps one untyped target and lets each method cast it to what it needs: a session tracker for
 * measurement sessions, an image component for placeholders, a signal collector for timing
 * reports, an overlay handler for ad overlay events, or a float spec. checkForeground and
 * onTimeTick decide when a session is due and call startSession, which records the new session id
 * and logs the session-start events. runSuspend runs a suspend task bound to this instance.
 * fromCode builds an instance around a consent status parsed from a one-character code.
 */
package app.maps.support

import adsconfig.AdsSettings
import android.app.ActivityManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import animation.Canvas2
import animation.FloatSpec
import app.scheduling.CoroutineRunner
import app.state.BillingFlowParams
import app.tasks3.FlowAbortedException
import app.tasks3.SuspendTask
import app.ui.navigation.Collector
import com.google.android.gms.common.api.internal.m0_2
import com.google.android.gms.common.api.internal.m1_2
import com.google.android.gms.common.internal.l0_2
import com.google.android.gms.internal.ads.zzbde
import com.google.android.gms.internal.ads.zzcaf
import com.google.android.gms.internal.ads.zzfpj
import com.google.android.gms.internal.ads.zzfua
import com.google.android.gms.internal.ads.zzfub
import images.ActivityComponent
import images.LoadingState
import java.util.concurrent.atomic.AtomicBoolean
import measurement.ConsentCodes
import measurement.ConsentStatus
import measurement.MeasurementHost
import measurement.SessionTracker
import services.ServiceHandle
import signals.SignalCollector
import targets.DrawableTarget

class AppStateHandler(@JvmField var target: Any?) : Canvas2, zzfpj,
    zzfub, DrawableTarget {
    suspend fun runSuspend(collector: Collector) {
        try {
            // SuspendTask receives this instance, and the catch below compares the abort's owner
            // against it by identity.
            CoroutineRunner.runInScope(SuspendTask(this, collector, null, 4))
        } catch (e: FlowAbortedException) {
            // Only swallow the abort that this handler raised itself
            if (e.owner !== this) throw e
        }
    }

    constructor(handle: ServiceHandle) : this(handle.also { l0_2.i(it) } as Any)

    constructor() : this(null as Any?)

    /**
     * Code 7 stores an AtomicBoolean holding z. Any other code stores BillingFlowParams built from
     * this instance and z.
     */
    constructor(z: Boolean, i: Int) : this(null as Any?) {
        target = when (i) {
            7 -> AtomicBoolean(z)
            else -> BillingFlowParams(this, z)
        }
    }


    /**
     * Does nothing unless the stored session has expired. An expired session always sets
     * startNewSession. A new session is started here only when the process importance equals 100,
     * the IMPORTANCE_FOREGROUND value; otherwise the flag stays set for onTimeTick to act on.
     */
    fun checkForeground() {
        val tracker = target as SessionTracker
        tracker.checkThread()
        val host = tracker.host as MeasurementHost
        val prefs = host.prefs
        MeasurementHost.checkPrefs(prefs)
        if (!prefs.isSessionExpired(System.currentTimeMillis())) return
        val prefs2 = host.prefs
        MeasurementHost.checkPrefs(prefs2)
        prefs2.startNewSession.set(true)
        val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(runningAppProcessInfo)
        if (runningAppProcessInfo.importance != 100) return
        val log = host.log
        MeasurementHost.checkLog(log)
        log.debug.log("Detected application was in foreground")
        startSession(System.currentTimeMillis())
    }

    override fun onLoadStarted(drawable: Drawable?) {
    }

    /**
     * On each tick, an expired session sets startNewSession and notifies the session callbacks.
     * The last-activity time is always updated. If the flag is set, whether on this tick or by an
     * earlier checkForeground, a new session starts at currentTimeMs.
     */
    fun onTimeTick(currentTimeMs: Long) {
        val tracker = target as SessionTracker
        tracker.checkThread()
        tracker.checkActive()
        val host = tracker.host as MeasurementHost
        val prefs = host.prefs
        MeasurementHost.checkPrefs(prefs)
        if (prefs.isSessionExpired(currentTimeMs)) {
            MeasurementHost.checkPrefs(prefs)
            prefs.startNewSession.set(true)
            host.sessionCallbacks().onSessionExpired()
        }
        MeasurementHost.checkPrefs(prefs)
        prefs.lastActivityMs.set(currentTimeMs)
        if (prefs.startNewSession.get())
            startSession(currentTimeMs)
    }

    override fun onLoadCleared(drawable: Drawable?) {
    }

    /**
     * A null drawable stays null; any other drawable is converted with the component's toPainter
     * before being published as a loading state.
     */
    override fun setPlaceholder(drawable: Drawable?) {
        (target as ActivityComponent).updateState(LoadingState(drawable?.let(
            (target as ActivityComponent)::toPainter)))
    }

    /**
     * Ignores index and returns the same spec for every component.
     */
    override fun get(index: Int): FloatSpec {
        return target as FloatSpec
    }


    /**
     * Does nothing when the host is disabled. The session id is the time in whole seconds, e.g.
     * 1234567 ms gives 1234. It is set as the "_sid" user property, stored, and sent with the "_s"
     * event, and startNewSession is cleared. The "_ssr" event carrying "_ffr" is logged only when
     * the stored rollouts are non-empty. The debug log uses elapsedRealtime, not currentTimeMs.
     */
    fun startSession(currentTimeMs: Long) {
        val tracker = target as SessionTracker
        tracker.checkThread()
        val host = tracker.host as MeasurementHost
        if (!host.isEnabled()) return
        val prefs = host.prefs
        MeasurementHost.checkPrefs(prefs)
        prefs.lastActivityMs.set(currentTimeMs)
        val currentTimeMillis = SystemClock.elapsedRealtime()
        val log = host.log
        MeasurementHost.checkLog(log)
        log.debug.logValue(currentTimeMillis, "Session started, time")
        val millis = currentTimeMs / 1000
        val events = host.events
        MeasurementHost.checkEvents(events)
        events.setUserProperty(currentTimeMs, millis, "auto", "_sid")
        MeasurementHost.checkPrefs(prefs)
        prefs.sessionId.set(millis)
        prefs.startNewSession.set(false)
        val bundle = Bundle()
        bundle.putLong("_sid", millis)
        MeasurementHost.checkEvents(events)
        events.logEvent(bundle, "auto", "_s", currentTimeMs)
        val rollouts = prefs.featureRollouts.get()
        if (TextUtils.isEmpty(rollouts)) return
        val bundle2 = Bundle()
        bundle2.putString("_ffr", rollouts)
        MeasurementHost.checkEvents(events)
        events.logEvent(bundle2, "auto", "_ssr", currentTimeMs)
    }

    // zzfpj
    override fun zza(code: Int, startTimeMs: Long) {
        // The duration is the current wall-clock time minus startTimeMs, so startTimeMs must also
        // come from System.currentTimeMillis.
        val collector = target as SignalCollector
        collector.reporter.zzd(code, System.currentTimeMillis() - startTimeMs)
    }

    override fun zzb(code: Int, startTimeMs: Long, message: String) {
        val collector = target as SignalCollector
        // Same wall-clock duration as the two-argument variant, passed along with the message.
        collector.reporter.zze(code, System.currentTimeMillis() - startTimeMs, message)
    }

    override fun zza(overlayEvent: zzfua) {
        val handler = target as m0_2
        // The event's zzb() value is stored on the handler only when it is non-empty and the flag
        // read from AdsSettings is false.
        if (!TextUtils.isEmpty(overlayEvent.zzb())) {
            if (!(AdsSettings.instance.flagReader.zzb(zzbde.zzlU) as Boolean)) {
                handler.b = overlayEvent.zzb()
            }
        }
        // Codes 8152, 8153 and 8155 each post one named callback through the zzcaf.zzf executor.
        // 8157 clears the handler's fields synchronously. 8160 to 8162 post a failure callback
        // with the code as "error". Any other code does nothing.
        when (overlayEvent.zza()) {
            8152 -> {
                val map = HashMap<String, String>()
                zzcaf.zzf.execute(m1_2(18, handler, "onLMDOverlayOpened", map, false))
            }
            8153 -> {
                val map = HashMap<String, String>()
                zzcaf.zzf.execute(m1_2(18, handler, "onLMDOverlayClicked", map, false))
            }
            8155 -> {
                val map = HashMap<String, String>()
                zzcaf.zzf.execute(m1_2(18, handler, "onLMDOverlayClose", map, false))
            }
            8157 -> {
                handler.b = null
                handler.c = null
                handler.a = false
            }
            8160, 8161, 8162 -> {
                val map = HashMap<String, String>()
                map["error"] = overlayEvent.zza().toString()
                zzcaf.zzf.execute(m1_2(18, handler, "onLMDOverlayFailedToOpen", map, false))
            }
        }
    }

    companion object {
        @JvmStatic
        fun fromCode(s: String?): AppStateHandler {
            // A null code, an empty code or one longer than a single character gives
            // UNINITIALIZED, e.g. "ab". Otherwise the single character is mapped by
            // ConsentCodes.fromChar.
            val eventType =
                if (TextUtils.isEmpty(s) || s!!.length > 1) ConsentStatus.UNINITIALIZED else ConsentCodes.fromChar(
                    s[0]
                )
            return AppStateHandler(eventType)
        }
    }

}
