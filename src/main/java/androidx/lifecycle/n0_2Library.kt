/*
 * Extension functions and helper constructors for n0_2 that run coroutine and library jobs.
 * libraryBranches dispatches on caseId, and each case reads its inputs from firstArg to fourthArg
 * with unchecked casts. Each helper constructor fixes a caseId and a slot layout, so a case's
 * reader and its constructor must agree on which slot holds what. Some cases build further n0_2
 * objects: case 8 hands each sharing command to a case-7 object. Results come back either as the
 * return value or through a collector, continuation, consumer or callback held in a slot.
 */
@file:Suppress("UNCHECKED_CAST")

package androidx.lifecycle

// Split out of n0_2.kt (an R8 merge): its library lambdas, copies of kotlinx.coroutines' shareIn
// (SharingStarted commands), Room's transaction, paging's page event collection, Compose's animations,
// scroll capture, scrolling and pointer input, and WorkManager's foreground and constraint workers, with
// the constructors that only they use. Nothing in the app builds them; the served libraries hold them
// (group 2).

import amapcamera.moveAMapCamera
import android.content.Context
import android.graphics.Rect
import android.location.Location
import android.util.Log
import android.view.ScrollCaptureSession
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.monotonicFrameClock
import androidx.compose.runtime.snapshotFlow
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.drive.GoogleAuthHelper
import auth.GoogleAuthLambda
import app.state.g3
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLngBounds
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.auth.FirebaseAuth
import googlemapcamera.latLngBoundsOf
import googlemapcamera.moveGoogleMapCamera
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URLConnection
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer
import javax.net.ssl.HttpsURLConnection
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import location.fetchLocationName
import luo.gpstracker.weather.UnitsSystem
import network.JsonRequest
import org.json.JSONObject
import route.RouteChartData
import route.RouteLoader
import route.RouteRepository
import routefile.RouteFileLambda
import signin.SignInCallback
import app.tracking.TrackPoint
import u.s1_2
import app.activity.AltitudeUnit
import units.DistanceUnit
import app.activity.SpeedUnit
import app.weather.WeatherViewModel
import app.flow3.c2_2
import app.flow3.y1_2


// The constructors of these lambdas, as functions of n0_2's name over its public constructor:
internal fun n0_2(
    upstream: Flow<*>,
    shared: MutableSharedFlow<*>,
    initialValue: Any?
) = n0_2(null, upstream, shared, initialValue, 7)

/**
 * Case 16: the collector goes in thirdArg and the producer in fourthArg, which is where
 * collectLatest below reads them.
 */
internal fun n0_2(
    collector: FlowCollector<*>,
    producer: Function2<*, *, *>
) = n0_2(null, null, collector, producer, 16)

/**
 * Case 8 keeps the SharingStarted in firstArg, where launchInScope reads it. Upstream, the shared
 * flow and the initial value follow in that order.
 */
internal fun n0_2(
    started: SharingStarted,
    upstream: Flow<*>,
    shared: MutableSharedFlow<*>,
    initialValue: Any?
) = n0_2(started, upstream, shared, initialValue, 8)

/**
 * Case 0 keeps the g3 value in thirdArg and the mutex in fourthArg.
 */
internal fun n0_2(mutex: Mutex, value: g3) = n0_2(null, null, value, mutex, 0)

/**
 * The caseId comes from the caller. Cases 14 and 15 both read the snapshot from thirdArg.
 */
internal fun n0_2(snapshot: s5.q0_2, caseId: Int) = n0_2(null, null, snapshot, null, caseId)

/**
 * Case 9 (runSingleFlight) uses these slots: the factory in secondArg, the shared AtomicReference
 * in thirdArg and the block in fourthArg.
 */
internal fun n0_2(
    factory: Function1<*, *>,
    reference: AtomicReference<*>,
    block: Function2<*, *, *>
) = n0_2(null, factory, reference, block, 9)

/**
 * Most cases return Unit. Case 9 returns its block's result, cases 20 and 23 return what their
 * library call gives, and unknown cases return Unit.
 */
internal suspend fun n0_2.libraryBranches(input: Any?): Any? {
    return when (caseId) {
        0 -> {
            (fourthArg as Mutex).withLock {
                // The whole block runs under the mutex, so two case-0 jobs sharing that mutex
                // never overlap. coroutineScope waits for every child the block starts before the
                // lock is released.
                coroutineScope(m0_2(thirdArg as g3, null, 0) as suspend CoroutineScope.() -> Any?)
            }
            Unit
        }
        4 -> {
            // When this flag on secondArg is false, the case returns at once without calling
            // onBack.
            if (!(secondArg as e.q_2).a) {
                return Unit
            }
            // The flag is handed to the wrapper around the progress flow. If it is still false
            // once onBack returns, the case throws the exception below.
            val completed = Ref.BooleanRef()
            val onBack = thirdArg as suspend (Flow<*>) -> Unit
            val progress = ii.a1_2.j((fourthArg as e.p_2).c as Channel<*>)
            onBack(ii.o_2(progress, e.o_2(completed, null, 0)))
            if (!completed.element) {
                throw IllegalStateException("You must collect the progress flow")
            }
            Unit
        }
        5 -> {
            // The scope must carry a ContinuationInterceptor; without one, !! throws
            // NullPointerException.
            val dispatcher = (input as CoroutineScope).coroutineContext[ContinuationInterceptor]!!
            val database = secondArg as f6.x_2
            val transactionElement = f6.e0_2(dispatcher)
            // The database's ThreadLocal is set to the transaction element's identity hash for as
            // long as the block runs, on whichever thread it resumes.
            val threadLocalElement = (database.i as ThreadLocal<Int>)
                .asContextElement(System.identityHashCode(transactionElement))
            val context = (dispatcher + transactionElement) + threadLocalElement
            val continuation = thirdArg as CancellableContinuation<Any?>
            val result = withContext(context, fourthArg as suspend CoroutineScope.() -> Any?)
            // The result goes to the waiting continuation rather than being returned. If the block
            // throws, resumeWith is never reached and the exception propagates from withContext.
            continuation.resumeWith(Result.success(result))
            Unit
        }
        7 -> dispatchState(input)
        8 -> launchInScope()
        9 -> runSingleFlight(input)
        10 -> animateScale(input)
        11 -> animateAction(input)
        13 -> collectFlow(input)
        14 -> collectPagingEvents(input)
        15 -> collectSnapshots(input)
        16 -> collectLatest(input)
        17 -> captureScroll()
        18 -> updateSelection()
        19 -> runInfiniteAnimation(input)
        20 -> setForegroundNotification()
        22 -> awaitAndCancelWork()
        23 -> runConstraintTracking()
        24 -> animateScroll(input)
        25 -> handleAction(input)
        else -> Unit
    }
}

private suspend fun n0_2.awaitAndCancelWork(): Any? {
    // The count from the call is stored, truncated to Int. Then the future is cancelled with
    // interruption allowed.
    val count = x7.f_2.a(firstArg as co.s_2, secondArg as u7.p_2) as Number
    (thirdArg as AtomicInteger).set(count.toInt())
    (fourthArg as ListenableFuture<*>).cancel(true)
    return Unit
}

/**
 * Returns whatever ConstraintTrackingWorker.b yields for the worker, the delegate worker and the
 * other two slots.
 */
private suspend fun n0_2.runConstraintTracking(): Any? {
    return ConstraintTrackingWorker.b(
        firstArg as ConstraintTrackingWorker,
        secondArg as ListenableWorker,
        thirdArg as co.s_2,
        fourthArg as u7.p_2
    )
}

/**
 * node.w is true while the scroll runs and is reset in finally, together with node.t.
 */
private suspend fun n0_2.animateScroll(input: Any?): Any? {
    val node = secondArg as y.g_2
    val queue = node.r
    // The job of the calling scope is passed into the inner p0_2 block.
    val job = (input as CoroutineScope).coroutineContext.job
    var cancellation: CancellationException? = null
    try {
        node.w = true
        node.p.f(w.n0_2.Default, p0_2(thirdArg as c2_2, node, fourthArg as y.c_2, job, null, 12))
        queue.k()
    } catch (ex: CancellationException) {
        cancellation = ex
        throw ex
    } finally {
        node.w = false
        // queue.g receives the CancellationException that ended the run, or null if it ended
        // normally. The exception is still rethrown.
        queue.g(cancellation)
        node.t = false
    }
    return Unit
}

private suspend fun n0_2.handleAction(input: Any?): Any? {
    val node = secondArg as g2.y_2
    // The y1_2 is built from the scope, the Function3 and Function1 slots and a value made from
    // the node, then handed to t2.j.g with the node.
    val gestures = y1_2(
        input as CoroutineScope,
        thirdArg as Function3<*, *, *, *>,
        fourthArg as Function1<*, *>,
        y.v0_2(node),
        null
    )
    t2.j.g(node, gestures)
    return Unit
}

private suspend fun n0_2.launchInScope(): Any? {
    val started = firstArg as SharingStarted
    val upstream = secondArg as Flow<Any?>
    val shared = thirdArg as MutableSharedFlow<Any?>
    // Eagerly collects upstream into the shared flow at once, and Lazily first waits for a
    // subscriber. Any other policy follows the commands it derives from the subscriber count.
    if (started === SharingStarted.Eagerly) {
        upstream.collect(shared)
        return Unit
    }
    if (started !== SharingStarted.Lazily) {
        // Repeated equal commands are dropped, and collectLatest cancels the handling of a command
        // when a newer one arrives. For example, START followed by STOP cancels the upstream
        // collection that START began.
        started.command(shared.subscriptionCount)
            .distinctUntilChanged()
            .collectLatest(n0_2(upstream, shared, fourthArg) as suspend (SharingCommand) -> Unit)
        return Unit
    }
    // wait for the first subscriber
    shared.subscriptionCount.first { it > 0 }
    upstream.collect(shared)
    return Unit
}

/**
 * Handles one command as a case-7 object. The START collection runs until a newer command cancels
 * it, so STOP needs no action of its own.
 */
private suspend fun n0_2.dispatchState(input: Any?): Any? {
    val shared = thirdArg as MutableSharedFlow<Any?>
    when (input as SharingCommand) {
        SharingCommand.START -> (secondArg as Flow<Any?>).collect(shared)
        SharingCommand.STOP -> {}
        SharingCommand.STOP_AND_RESET_REPLAY_CACHE -> {
            val initialValue = fourthArg
            // This is an identity comparison with the ii.a1_2.a object. A match clears the replay
            // cache; any other value is emitted in its place with tryEmit.
            if (initialValue === ii.a1_2.a) {
                shared.resetReplayCache()
            } else {
                shared.tryEmit(initialValue)
            }
        }
    }
    return Unit
}

/**
 * Keeps at most one block running per AtomicReference. Each call records its job and the factory's
 * value, swaps itself in, and cancels the previous holder before running fourthArg on that value.
 */
private suspend fun n0_2.runSingleFlight(input: Any?): Any? {
    val reference = thirdArg as AtomicReference<n1.u_2?>
    val scope = input as CoroutineScope
    val current = n1.u_2(scope.coroutineContext.job, (secondArg as (CoroutineScope) -> Any?).invoke(scope))
    val previous = reference.getAndSet(current)
    if (previous != null) {
        // cancelAndJoin waits until the previous call, including its finally, has finished before
        // this block starts.
        previous.a.cancelAndJoin()
    }
    try {
        return (fourthArg as suspend (Any?) -> Any?).invoke(current.b)
    } finally {
        // The reference is cleared only while it still holds this call. Once a newer call has
        // swapped in, the second condition is false and the loop exits, leaving the newer entry in
        // place.
        while (!reference.compareAndSet(current, null) && reference.get() === current) {
        }
    }
}

private suspend fun n0_2.animateScale(input: Any?): Any? {
    val target = thirdArg as o5.d_2
    val state = secondArg as u.y0_2
    val scope = input as CoroutineScope
    val current = state.c
    val fraction = state.h
    // When current.value differs from target and the state has a transition, a job built from it
    // is launched through state.k. Without a transition, nothing happens.
    if (current.value != target) {
        val transition = state.e
        if (transition != null) {
            u.n0_2.a(state.k, u.s0_2(transition, state, target, null))
        }
    } else {
        // nanoseconds to milliseconds
        val durationMillis = ((fourthArg as s1_2).l.value as Number).toLong() / 1000000
        val initialValue = fraction.h()
        // The value from fraction.h() is animated to 0 over that value times the duration. With
        // 300 ms and 0.5, the tween lasts 150 ms.
        animate(
            initialValue,
            0.0f,
            animationSpec = tween((fraction.h() * durationMillis).toInt()),
            block = am.i_2(scope, state, target, 13) as (Float, Float) -> Unit
        )
    }
    return Unit
}

private suspend fun n0_2.animateAction(input: Any?): Any? {
    // The p0_2 block's declared result is Nothing, so this case ends only by an exception or by
    // cancellation.
    coroutineScope(
        p0_2(
            input,
            secondArg as Function1<*, *>,
            thirdArg as r0.b_2,
            fourthArg as r0.k_2,
            null,
            9
        ) as suspend CoroutineScope.() -> Nothing
    )
}

private suspend fun n0_2.collectFlow(input: Any?): Any? {
    val collector = input as FlowCollector<Any?>
    val accumulator = Ref.ObjectRef<Any?>()
    accumulator.element = null
    // Downstream receives null before any value produced through thirdArg. The accumulator also
    // starts at null and is shared with the collector built below.
    collector.emit(null)
    (thirdArg as ii.q_2).b(ii.z_2(accumulator, fourthArg as ii.d0_2, collector))
    return Unit
}

private suspend fun n0_2.collectPagingEvents(input: Any?): Any? {
    val snapshot = thirdArg as s5.q0_2
    val scope = input as s5.o1_2
    // The snapshot's flag makes the flow single-use: a second collection throws before anything is
    // launched.
    if (!snapshot.f.compareAndSet(false, true)) {
        throw IllegalStateException("Attempt to collect twice from pageEventFlow, which is an illegal operation. Did you forget to call Flow<PagingData<*>>.cachedIn(coroutineScope)?")
    }
    scope.launch(block = n2.b3_2(snapshot, scope, null, 20) as suspend CoroutineScope.() -> Unit)
    // This rendezvous channel is shared by the second and third launched jobs.
    val retryChannel = Channel<Any?>(Channel.RENDEZVOUS)
    scope.launch(block = n2.b3_2(snapshot, retryChannel, null, 21) as suspend CoroutineScope.() -> Unit)
    scope.launch(block = s5.l_2(retryChannel, snapshot, null, 1) as suspend CoroutineScope.() -> Unit)
    snapshot.f()
    val holder = snapshot.h
    val refreshState = holder.a.withLock {
        holder.b.h.k(s5.v_2.REFRESH)
    }
    // The refresh state is read under the holder's lock. A refresh through s5.q0_2.d starts only
    // when that state is not an s5.q_2.
    if (refreshState !is s5.q_2) {
        s5.q0_2.d(snapshot, scope)
    }
    return Unit
}

private suspend fun n0_2.collectSnapshots(input: Any?): Any? {
    val collector = input as FlowCollector<Any?>
    val holder = (thirdArg as s5.q0_2).h
    val loadStates = holder.a.withLock {
        holder.b.h.M()
    }
    // Emits exactly one value, built from load states read under the holder's lock.
    collector.emit(s5.z_2(loadStates, null))
    return Unit
}

private suspend fun n0_2.collectLatest(input: Any?): Any? {
    val channel = Channel<Any?>(Channel.RENDEZVOUS)
    val job = (input as CoroutineScope).launch(
        block = n2.b3_2(channel, fourthArg as Function2<*, *, *>, null) as suspend CoroutineScope.() -> Unit
    )
    // The producer runs in its own job and hands values over through a rendezvous channel, so it
    // waits until each emit has been delivered. The loop ends only when the channel is closed,
    // after which the job is cancelled.
    for (value in channel) {
        (thirdArg as FlowCollector<Any?>).emit(value)
    }
    job.cancel(null)
    return Unit
}

private suspend fun n0_2.captureScroll(): Any? {
    val rect = thirdArg as Rect
    // The corners are passed as left, top, right, bottom; the captured result is converted back to
    // a Rect for the consumer.
    val requested = j3.k_2(rect.left, rect.top, rect.right, rect.bottom)
    val captured = t2.d_2.a(firstArg as t2.d_2, secondArg as ScrollCaptureSession, requested) as j3.k_2
    (fourthArg as Consumer<Rect>).accept(u1.j0_2.v(captured))
    return Unit
}

private suspend fun n0_2.updateSelection(): Any? {
    val animatable = secondArg as Animatable<Any?, *>
    // Does nothing when firstArg is already the target.
    if (firstArg == animatable.targetValue) {
        return Unit
    }
    val spec = (thirdArg as State<AnimationSpec<Any?>>).value
    // animateTo suspends until the animation ends. The callback is read from its State only
    // afterwards and gets the final value; if the animation is cancelled, the callback is not
    // called.
    animatable.animateTo(firstArg, spec)
    val onFinished = (fourthArg as State<((Any?) -> Unit)?>).value
    onFinished?.invoke(animatable.value)
    return Unit
}

private suspend fun n0_2.runInfiniteAnimation(input: Any?): Any? {
    val scope = input as CoroutineScope
    val durationScale = Ref.FloatRef()
    // durationScale starts at 1 and is passed to each frame callback.
    durationScale.element = 1.0f
    while (true) {
        val onFrame = e0.z_2(thirdArg as MutableState<*>, fourthArg as u.f0_2, durationScale, scope, 7)
        if (coroutineContext[n2.f1_2.d] != null) {
            throw ClassCastException()
        }
        coroutineContext.monotonicFrameClock.withFrameNanos(onFrame as (Long) -> Any?)
        // When it is 0 after a frame, the loop waits on the snapshot flow before asking for the
        // next frame.
        if (durationScale.element == 0.0f) {
            // wait until animations are enabled again
            snapshotFlow(o6.e_2(scope, 12) as () -> Any?)
                .first(u.e0_2(2, null) as suspend (Any?) -> Boolean)
        }
    }
}

private suspend fun n0_2.setForegroundNotification(): Any? {
    val workerClassName = (secondArg as u7.p_2).c
    val worker = firstArg as ListenableWorker
    val foregroundInfoAsync = worker.foregroundInfoAsync
    // A null ForegroundInfo throws with the worker class name in the message.
    val foregroundInfo = m7.e0_2.a(foregroundInfoAsync, worker) as ForegroundInfo?
        ?: throw IllegalStateException(
            "Worker was marked important ($workerClassName) but did not provide ForegroundInfo"
        )
    l7.t_2.e().a(v7.m_2.a, "Updating notification for $workerClassName")
    val updater = thirdArg as v7.n_2
    val context = fourthArg as Context
    val id: UUID = worker.id
    val serialExecutor = updater.a.a
    val update = b1.p_2(updater, id, foregroundInfo, context, 9)
    // The update is queued on the updater's serial executor under the label setForegroundAsync.
    // The value from q8.a_2.u on that future is returned.
    val future = pn.b_2.D(h9.b_2(serialExecutor, "setForegroundAsync", update, 5))
    return q8.a_2.u(future)
}
