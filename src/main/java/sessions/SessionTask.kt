/*
 * Packs five unrelated suspending bodies into one function object, choosing the body by a kind
 * fixed by whichever constructor built it. Kind 0 pushes a new id list and settings to every
 * registry subscriber under the registry mutex, and kind 1 assembles and logs a Session Start
 * event. Kind 2 hands its captured references to u.d_2.e, and kind 3 exports a track, first
 * appending the latest sample when it is newer. Any other kind runs a block through t2.j.g that
 * absorbs cancellation while the calling scope is still active. Each constructor sets only its own
 * lateinit fields, so reading another kind's field throws UninitializedPropertyAccessException.
 */
package sessions

import android.content.Context
import android.util.Log

import androidx.lifecycle.q0_2

import com.google.android.gms.maps.model.LatLng

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

import luo.gpstracker.defaults.types.ActivityType

import oe.o0_2
import oe.p0_2
import oe.t0_2
import oe.x0_2

import te.d1_2

class SessionTask : suspend (CoroutineScope) -> Unit {

    // Selects which of the captured coroutine bodies runs in invoke.
    private val kind: Int

    /**
     * Used only by kind 0.
     */
    private lateinit var registry: SessionRegistry
    private lateinit var list: List<*>
    private lateinit var cacheKey: lf.d_2

    /**
     * Used only by kind 1.
     */
    private lateinit var publisher: t0_2
    private lateinit var sessionDetails: o0_2

    /**
     * Used only by kind 2.
     */
    private lateinit var animationSpec: u.j
    private lateinit var fromRef: kotlin.jvm.internal.u_2
    private lateinit var toRef: kotlin.jvm.internal.u_2
    private lateinit var valueRef: kotlin.jvm.internal.y_2
    private lateinit var animationScope: CoroutineScope
    private lateinit var jobRef: kotlin.jvm.internal.y_2
    private lateinit var onFrame: uh.f_2
    private lateinit var target: jf.m_2

    /**
     * Used only by kind 3.
     */
    private lateinit var trackState: hk.a_2
    private lateinit var points: List<*>
    private lateinit var path: List<*>
    private lateinit var exporter: xm.h
    private lateinit var context: Context
    private lateinit var activityType: ActivityType
    private lateinit var options: o6.e_2
    private lateinit var listener: d1_2

    /**
     * Used only by the else branch, which kind 4 reaches.
     */
    private lateinit var pointerScope: g2.y_2
    private lateinit var dragState: y.b0_2
    private lateinit var handler: al.b_2
    private lateinit var callback: aj.j
    private lateinit var fromState: y.w_2
    private lateinit var toState: y.w_2
    private lateinit var config: am.i_2

    constructor(registry: SessionRegistry, list: List<*>, cacheKey: lf.d_2) {
        kind = 0
        this.registry = registry
        this.list = list
        this.cacheKey = cacheKey
    }

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val registry = this.registry
                // Locking happens before the try, so a cancelled lock call never reaches the
                // unlock in finally.
                registry.mutex.lock()
                try {
                    val sessionIds = hh.m_2.B0(list)
                    // Work is skipped only when both the ids and the settings equal the stored
                    // ones; the early return still unlocks through finally.
                    if (sessionIds == registry.sessionIds && cacheKey == registry.settings) return

                    // Starts one child coroutine per subscriber present at this moment, all
                    // running concurrently in the caller's scope.
                    val subscriberTasks = registry.subscribers.values.map { subscriber ->
                        scope.launch(block = q0_2(subscriber, sessionIds, cacheKey, null, 9) as suspend CoroutineScope.() -> Unit)
                    }
                    // The new state is stored only after every child finishes; if this wait
                    // throws, finally unlocks and the old ids and settings remain.
                    subscriberTasks.joinAll()
                    registry.sessionIds = sessionIds
                    registry.settings = cacheKey
                } finally {
                    registry.mutex.unlock()
                }
            }
            1 -> {
                // When this check fails, nothing is built or logged.
                if (!t0_2.a(publisher)) return
                val installationId = oe.y_2.c.a(publisher.b)
                val firebaseApp = publisher.a
                val sessionsSettings = publisher.c
                val subscribers = pe.c_2.a.b()
                // A missing entry means not installed; otherwise the enabled flag picks enabled or
                // disabled, and the same rule applies to the second lookup.
                val performance = subscribers[pe.d_2.PERFORMANCE] as md.j?
                val performanceCollection = when {
                    performance == null -> oe.j.COLLECTION_SDK_NOT_INSTALLED
                    performance.a.b() -> oe.j.COLLECTION_ENABLED
                    else -> oe.j.COLLECTION_DISABLED
                }
                val crashlytics = subscribers[pe.d_2.CRASHLYTICS] as md.j?
                val crashlyticsCollection = when {
                    crashlytics == null -> oe.j.COLLECTION_SDK_NOT_INSTALLED
                    crashlytics.a.b() -> oe.j.COLLECTION_ENABLED
                    else -> oe.j.COLLECTION_DISABLED
                }
                // Combines the four captured session fields, both collection states with the
                // settings value, and the two installation id parts.
                val sessionData = x0_2(
                    sessionDetails.a,
                    sessionDetails.b,
                    sessionDetails.c,
                    sessionDetails.d,
                    oe.k_2(performanceCollection, crashlyticsCollection, sessionsSettings.a()),
                    installationId.a,
                    installationId.b
                )
                val sessionEvent = p0_2(sessionData, oe.q0_2.a(firebaseApp))
                // Only RuntimeException is caught and logged; any other throwable propagates out
                // of invoke.
                try {
                    publisher.d.a(sessionEvent)
                    Log.d("FirebaseSessions", "Successfully logged Session Start event.")
                } catch (e: RuntimeException) {
                    Log.e("FirebaseSessions", "Error logging Session Start event to DataTransport: ", e)
                }
            }
            2 -> {
                // The body consists of this single call, so the result of kind 2 depends entirely
                // on u.d_2.e.
                u.d_2.e(0.0f, 1.0f, animationSpec, tm.a_2(fromRef, toRef, valueRef, animationScope, jobRef, onFrame, target))
            }
            3 -> {
                // Read once, so the null check and the LatLng below use the same value.
                val location = trackState.n
                // A newer sample than the last stored point is appended before exporting.
                if (trackState.d > (hh.m_2.k0(points) as hk.v_2).a && location != null) {
                    // The plus operator builds new lists, leaving the points and path fields
                    // unchanged.
                    val newPoints = points + hk.v_2(trackState.d, trackState.e, trackState.i, trackState.m, trackState.h)
                    val newPath = path + LatLng(location.latitude, location.longitude)
                    xm.h.e(exporter, context, trackState, newPoints, newPath, activityType, options, listener)
                } else {
                    // Same call as above, differing only in the two lists it receives.
                    xm.h.e(exporter, context, trackState, points, path, activityType, options, listener)
                }
            }
            else -> {
                try {
                    val queue = dragState.q
                    // A fresh holder is created on each invocation and passed into the block.
                    val result = kotlin.jvm.internal.x_2()
                    t2.j.g(pointerScope, y.t_2(toState, result, queue, handler, config, fromState, callback, null))
                } catch (e: CancellationException) {
                    // Before deciding whether to rethrow, y.l_2.a is sent to dragState.u when u is
                    // non-null.
                    dragState.u?.j(y.l_2.a)
                    // Cancellation is rethrown only when the calling scope is itself cancelled;
                    // otherwise invoke returns normally.
                    if (!scope.isActive) {
                        throw e
                    }
                }
            }
        }
    }

    /**
     * Kind 4 has no branch of its own in invoke and runs the else branch.
     */
    constructor(
        pointerScope: g2.y_2,
        dragState: y.b0_2,
        handler: al.b_2,
        callback: aj.j,
        fromState: y.w_2,
        toState: y.w_2,
        config: am.i_2
    ) {
        kind = 4
        this.pointerScope = pointerScope
        this.dragState = dragState
        this.handler = handler
        this.callback = callback
        this.fromState = fromState
        this.toState = toState
        this.config = config
    }

    /**
     * The points and path lists are kept as given; invoke only ever builds extended copies of
     * them.
     */
    constructor(
        trackState: hk.a_2,
        points: List<*>,
        path: List<*>,
        exporter: xm.h,
        context: Context,
        activityType: ActivityType,
        options: o6.e_2,
        listener: d1_2
    ) {
        kind = 3
        this.trackState = trackState
        this.points = points
        this.path = path
        this.exporter = exporter
        this.context = context
        this.activityType = activityType
        this.options = options
        this.listener = listener
    }

    constructor(publisher: t0_2, sessionDetails: o0_2) {
        kind = 1
        this.publisher = publisher
        this.sessionDetails = sessionDetails
    }

    constructor(
        animationSpec: u.j,
        fromRef: kotlin.jvm.internal.u_2,
        toRef: kotlin.jvm.internal.u_2,
        valueRef: kotlin.jvm.internal.y_2,
        animationScope: CoroutineScope,
        jobRef: kotlin.jvm.internal.y_2,
        onFrame: uh.f_2,
        target: jf.m_2
    ) {
        kind = 2
        this.animationSpec = animationSpec
        this.fromRef = fromRef
        this.toRef = toRef
        this.valueRef = valueRef
        this.animationScope = animationScope
        this.jobRef = jobRef
        this.onFrame = onFrame
        this.target = target
    }
}
