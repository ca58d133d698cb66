@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(ExperimentalCoroutinesApi::class, DelicateCoroutinesApi::class)

package app.coroutines

import android.content.Context
import android.content.Intent
import android.location.Location
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.datastore.preferences.core.MutablePreferences
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import androidx.lifecycle.n0_2
import androidx.lifecycle.q0_2
import androidx.lifecycle.viewModelScope
import androidx.room.coroutines.RawConnectionAccessor
import app.backup.restore.RestoreViewModel
import app.backup.upload.UploadViewModel
import app.blocks.DeferredBlock
import app.location.LocationRequestBlock
import app.location.LocationViewModel
import app.map.overlay.RoutePointTracker
import app.overlay.OverlayServiceBlock
import app.settings.PreferenceKeys
import app.weather.WeatherViewModel
import com.google.android.gms.maps.model.LatLng
import f6.t_2
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ThreadState
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import l7.b0_2
import luo.gpstracker.R
import luo.gpstracker.defaults.types.ActivityType
import luo.gpstracker.overlay.SpeedOverlayService
import luo.gpstracker.weather.UnitsSystem
import app.sessions.b3_2
import app.core.g_2
import r4.b1_2
import r4.d_2

/**
 * One suspend lambda of arity two that branches on caseId. Each case casts receiver and argument
 * to its own types, so a caller must pair each caseId with the matching objects, or a
 * ClassCastException follows.
 */
class ContinuationBlock(
    var receiver: Any?,
    val argument: Any?,
    completion: Continuation<*>?,
    val caseId: Int
): SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    /**
     * Starts with a null receiver. For most cases, create fills it in from the first invoke
     * parameter.
     */
    constructor(argument: Any?, completion: Continuation<*>?, caseId: Int) :
        this(null, argument, completion, caseId)

    /**
     * Always case 24, which runs the given block against the raw connection of the receiver.
     */
    constructor(completion: Continuation<*>?, block: t_2) :
        this(null, block, completion, 24)

    /**
     * Always case 23, which runs the given block on the receiver's interceptor and blocks until it
     * completes.
     */
    constructor(block: Function2<*, *, *>, completion: Continuation<*>?) :
        this(null, block, completion, 23)

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Every invoke builds a fresh instance, so one ContinuationBlock can be invoked many times
        // without sharing state.
        when (caseId) {
            // These cases carry their receiver over instead of taking the new value
            1, 17, 18, 21, 25 -> {
                return ContinuationBlock(receiver, argument, completion, caseId) as Continuation<Unit>
            }
            else -> {
                val block = ContinuationBlock(argument, completion, caseId)
                block.receiver = value
                return block as Continuation<Unit>
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Only cases 19, 23, 24, 26 and 27 produce a value that callers read. All other cases
        // report Unit, even if their body returned something.
        val result = (create(p1, p2 as Continuation<*>) as ContinuationBlock)
            .invokeSuspend(Result.success(Unit))
        return when (caseId) {
            // Case 0 always fails, both here and in invokeSuspend.
            0 -> throw NullPointerException()
            19, 23, 24, 26, 27 -> result
            else -> Unit
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
    when (caseId) {
        0 -> {
            throw NullPointerException()
        }
        1 -> {
            // A null location skips the request entirely. The fetch is sent with metric units and
            // "en" whatever the user has set.
            val location = argument as MutableState<Location?>
            if (location.value != null) {
                val latitude = location.value!!.latitude
                val longitude = location.value!!.longitude
                val latlng = LatLng(latitude, longitude)
                android.util.Log.d(
                    "WeatherIconViewWithFadeEffectContainer",
                    "WeatherIconViewWithFadeEffectContainer: $latlng"
                )
                val viewModel = receiver as WeatherViewModel
                val units = UnitsSystem.METRIC
                viewModel.viewModelScope.launch(
                    block = n0_2(viewModel, latlng, units, "en", null, 27) as suspend CoroutineScope.() -> Unit
                )
            }
            return Unit
        }
        2 -> {
            val scope = receiver as CoroutineScope
            val lifecycleScope = argument as LifecycleCoroutineScopeImpl
            val lifecycle = lifecycleScope.lifecycle
            // DESTROYED is the only state below INITIALIZED. A destroyed lifecycle cancels the
            // scope instead of registering an observer that would never be called.
            if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
                lifecycle.addObserver(lifecycleScope)
            } else {
                scope.coroutineContext.cancel(null)
            }
            return Unit
        }
        3 -> {
            (receiver as MutablePreferences)[PreferenceKeys.ACTIVITY_TYPE] = (argument as ActivityType).name
            return Unit
        }
        4 -> {
            (receiver as MutablePreferences)[PreferenceKeys.ALTITUDE_UNIT] = (argument as Enum<*>).name
            return Unit
        }
        5 -> {
            (receiver as MutablePreferences)[PreferenceKeys.APP_LANGUAGE] = (argument as Enum<*>).name
            return Unit
        }
        6 -> {
            (receiver as MutablePreferences)[PreferenceKeys.ACTIVITY_DETECTOR] = (argument as Enum<*>).name
            return Unit
        }
        7 -> {
            (receiver as MutablePreferences)[PreferenceKeys.COLOR_SCHEME] = (argument as Enum<*>).name
            return Unit
        }
        8 -> {
            (receiver as MutablePreferences)[PreferenceKeys.COORDINATE_FORMAT] = (argument as Enum<*>).name
            return Unit
        }
        9 -> {
            (receiver as MutablePreferences)[PreferenceKeys.DISPLAY_MODE] = (argument as Enum<*>).name
            return Unit
        }
        10 -> {
            (receiver as MutablePreferences)[PreferenceKeys.LOCK] = (argument as Enum<*>).name
            return Unit
        }
        11 -> {
            (receiver as MutablePreferences)[PreferenceKeys.MAP_TYPE] = (argument as Enum<*>).name
            return Unit
        }
        12 -> {
            (receiver as MutablePreferences)[PreferenceKeys.ANGLE_RANGE] = (argument as Enum<*>).name
            return Unit
        }
        13 -> {
            (receiver as MutablePreferences)[PreferenceKeys.SPEED_UNIT] = (argument as Enum<*>).name
            return Unit
        }
        14 -> {
            (receiver as MutablePreferences)[PreferenceKeys.TEMPERATURE_UNIT] = (argument as Enum<*>).name
            return Unit
        }
        15 -> {
            (receiver as MutablePreferences)[PreferenceKeys.THEME_MODE] = (argument as Enum<*>).name
            return Unit
        }
        16 -> {
            (receiver as MutablePreferences)[PreferenceKeys.LOCATION_SOURCE] = (argument as Enum<*>).name
            return Unit
        }
        17 -> {
            (receiver as RoutePointTracker).appendRoutePoints(argument as List<*>)
            return Unit
        }
        18 -> {
            // A null position sends no request. The lookup runs on Dispatchers.IO to keep it off
            // the caller's thread.
            val latlng = receiver as LatLng?
            if (latlng != null) {
                val viewModel = argument as LocationViewModel
                val latitude = latlng.latitude
                val longitude = latlng.longitude
                viewModel.viewModelScope.launch(
                    Dispatchers.IO,
                    block = LocationRequestBlock(viewModel, latitude, longitude, null)
                        as suspend CoroutineScope.() -> Unit
                )
            }
            return Unit
        }
        19 -> {
            val context = (receiver as CoroutineScope).coroutineContext
            val call = argument as () -> Any?
            try {
                // Lets cancellation of the job interrupt the blocking call
                val threadState = ThreadState()
                // The clearInterrupt in the finally block stops a pending interrupt from leaking
                // into later work on this thread.
                threadState.setup(context.job)
                try {
                    return call()
                } finally {
                    threadState.clearInterrupt()
                }
            } catch (e: InterruptedException) {
                // The interrupt is reported as cancellation, with the InterruptedException kept as
                // the cause.
                throw CancellationException("Blocking call was interrupted due to parent cancellation")
                    .initCause(e)
            }
        }
        20 -> {
            val viewModel = argument as UploadViewModel
            val progressTime = viewModel.progressTime
            val started = viewModel.started
            val messageResId = viewModel.messageResId
            val failureCount = viewModel.failureCount
            val successCount = viewModel.successCount
            val total = viewModel.total
            val current = viewModel.current
            // A null info leaves every field unchanged. Each key falls back to the field's current
            // value, except the message id, which resets to upload_prep_data.
            val info = receiver as b0_2?
            if (info != null) {
                val state = info.b
                viewModel.workState.value = state
                // When state.a() holds, progress is read from info.d, otherwise from info.e. Case
                // 22 uses the same split with the restore keys.
                if (state.a()) {
                    val data = info.d
                    current.value = data.c("backup_progress_current", current.value)
                    total.value = data.c("backup_progress_total", total.value)
                    successCount.value = data.c("backup_progress_success", successCount.value)
                    failureCount.value = data.c("backup_progress_failure", failureCount.value)
                    messageResId.value = data.c("backup_progress_message_res_id", R.string.upload_prep_data)
                    started.value = data.b("backup_progress_started", started.value)
                    progressTime.value = data.d(progressTime.value)
                } else {
                    val data = info.e
                    current.value = data.c("backup_progress_current", current.value)
                    total.value = data.c("backup_progress_total", total.value)
                    successCount.value = data.c("backup_progress_success", successCount.value)
                    failureCount.value = data.c("backup_progress_failure", failureCount.value)
                    messageResId.value = data.c("backup_progress_message_res_id", R.string.upload_prep_data)
                    started.value = data.b("backup_progress_started", started.value)
                    progressTime.value = data.d(progressTime.value)
                }
            }
            return Unit
        }
        21 -> {
            (receiver as RoutePointTracker).appendRoutePoints((argument as MutableState<List<*>>).value)
            return Unit
        }
        22 -> {
            val viewModel = argument as RestoreViewModel
            val progressTime = viewModel.progressTime
            val downloadComplete = viewModel.downloadComplete
            val started = viewModel.started
            val messageResId = viewModel.messageResId
            val failureCount = viewModel.failureCount
            val successCount = viewModel.successCount
            val total = viewModel.total
            val current = viewModel.current
            val info = receiver as b0_2?
            if (info != null) {
                val state = info.b
                viewModel.workState.value = state
                val progress = info.e
                if (!state.a()) {
                    current.value = progress.c("restore_progress_current", current.value)
                    total.value = progress.c("restore_progress_total", total.value)
                    successCount.value = progress.c("restore_progress_success", successCount.value)
                    failureCount.value = progress.c("restore_progress_failure", failureCount.value)
                    // A missing message id resets to restore_prep_data rather than keeping the
                    // current one.
                    messageResId.value = progress.c("restore_progress_message_res_id", R.string.restore_prep_data)
                    started.value = progress.b("restore_progress_started", started.value)
                    downloadComplete.value = progress.b("restore_progress_download_complete", downloadComplete.value)
                    progressTime.value = progress.d(progressTime.value)
                } else {
                    val output = info.d
                    current.value = output.c("restore_progress_current", current.value)
                    total.value = output.c("restore_progress_total", total.value)
                    successCount.value = output.c("restore_progress_success", successCount.value)
                    failureCount.value = output.c("restore_progress_failure", failureCount.value)
                    messageResId.value = output.c("restore_progress_message_res_id", R.string.restore_prep_data)
                    started.value = output.b("restore_progress_started", started.value)
                    downloadComplete.value = output.b("restore_progress_download_complete", downloadComplete.value)
                    progressTime.value = output.d(progressTime.value)
                }
            }
            return Unit
        }
        23 -> {
            // Throws if the receiver's context has no interceptor.
            val interceptor = (receiver as CoroutineScope).coroutineContext[ContinuationInterceptor]!!
            val deferred = CompletableDeferred<Any?>()
            // Starting UNDISPATCHED runs the block at once on this thread until its first
            // suspension, before the wait below begins.
            GlobalScope.launch(
                interceptor,
                CoroutineStart.UNDISPATCHED,
                q0_2(deferred, argument as Function2<*, *, *>, null) as suspend CoroutineScope.() -> Unit
            )
            // Keeps waiting for the result even if the waiting thread gets interrupted
            while (!deferred.isCompleted) {
                try {
                    return runBlocking(
                        interceptor,
                        DeferredBlock(deferred, null, 7) as suspend CoroutineScope.() -> Any?
                    )
                } catch (e: InterruptedException) {
                    continue
                }
            }
            // Only reached after the loop ends with the deferred already complete, so getCompleted
            // does not throw for an unfinished deferred.
            return deferred.getCompleted()
        }
        24 -> {
            val connection = (receiver as RawConnectionAccessor).rawConnection
            return (argument as t_2).invoke(connection)
        }
        25 -> {
            val context = argument as Context
            val pkg = receiver as String
            // An empty package name, or a package with no launch activity, does nothing.
            if (pkg.length > 0) {
                val pm = context.getPackageManager()
                val launugh = pm.getLaunchIntentForPackage(pkg)
                if (launugh != null) {
                    // NEW_TASK is needed because the context may not be an Activity, and starting
                    // an activity from such a context requires it.
                    launugh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(launugh)
                }
            }
            return Unit
        }
        26 -> {
            val scope = receiver as CoroutineScope
            val session = argument as g_2
            // The slot is cleared before the new job starts, and the old job goes into its block.
            val previous = session.b.getAndSet(null) as Job?
            val current = session.b
            val job = scope.launch(block = b3_2(previous, session, null, 9) as suspend CoroutineScope.() -> Unit)
            // Only succeeds if no other job took the slot in the meantime
            var stored = true
            // The loop retries only while the slot is still empty. If another job fills the slot
            // first, the result is false and the new job keeps running without being stored.
            while (!current.compareAndSet(null, job)) {
                if (current.get() != null) {
                    stored = false
                    break
                }
            }
            return stored
        }
        27 -> {
            val state = receiver as b1_2
            // True only for a d_2 receiver whose a does not exceed the argument's a. For example,
            // 3 against 5 gives true, and any other receiver type gives false.
            return state is d_2 && state.a <= (argument as d_2).a
        }
        else -> {
            // Any caseId not listed above, including values above 27, ends up here and launches
            // the overlay block for the service.
            val scope = receiver as CoroutineScope
            val service = argument as SpeedOverlayService
            scope.launch(block = OverlayServiceBlock(service, null, 0) as suspend CoroutineScope.() -> Unit)
            return Unit
        }
    }
}
}
