// ActionLambda's kinds other than 4 (sign out, which builds in ActionLambda.kt): the map camera
// launches, sheet actions, the journey summary action, text validation and library lambdas (Compose,
// WorkManager); they wait in build/left-out.txt group 4.
package app.state

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.MapLaunchBlock
import androidx.lifecycle.SuspendBlockCollect
import androidx.lifecycle.viewModelScope
import androidx.work.impl.foreground.SystemForegroundService
import com.amap.api.maps.AMap
import com.google.android.gms.maps.model.LatLngBounds
import com.google.firebase.auth.FirebaseAuth
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.actions.SuspendHolder
import app.auth.CredentialStore
import app.compat.ContextCompat
import app.dispatch.ForegroundInfo
import app.dispatch.Logger
import app.drive.SuspendBlock
import app.foreground.ForegroundIntents
import app.input.ScrollTarget
import app.jobs.JobCallback
import database.JourneyWithDailySummary
import app.journey4.JourneyViewModel
import app.menu.FooterState
import app.menu.SheetValue
import app.coroutine4.SuspendContinuation
import app.permission.ProgressResetSuspend
import app.results.ResultCallback
import app.support.TrackSource
import app.support.TrackerComposables
import app.ui.modalsheet.DismissSuspendLambda
import app.ui5.PrefKeys
import app.ui5.Processor
import app.util.Animatable2
import app.util.AnimationSpec
import app.util.AnimationUtils
import app.util.AnimationUtilsValue
import app.util.FloatAnimationHolder
import app.util.MotionSpec
import app.workutil.Lock
import app.workutil.TaskHost

/**
 * Zero-argument callback whose behaviour is selected by [stateIndex]; the four
 * captured values are interpreted differently by each branch.
 */
class ActionLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val stateIndex: Int,
) : () -> Any? {
    /**
     * Each branch casts the four captured fields to the types it expects, so building this with a
     * stateIndex whose values do not match those types throws ClassCastException on invoke. Most
     * branches return Unit; branch 9 returns null.
     */
    override fun invoke(): Any? {
        return when (stateIndex) {
                    0 -> {
                        val composer = first as Composer
                        val changes = second as app.tasks2.TaskState
                        val slotTable = third as SlotTable
                        val recompose = fourth as RecomposeSource
                        // Temporarily swap in the given change list and slot table, restoring them afterwards.
                        val writer = composer.changeWriter
                        val savedChanges = writer.changeList
                        writer.changeList = changes
                        val savedTable = composer.activeSlotTable
                        val savedCounts = composer.nodeCounts
                        val savedCountMap = composer.nodeCountMap
                        // The node counts are cleared so the recomposition below does not see the
                        // caller's counts. The outer finally puts them back together with the slot
                        // table and change list, even when recomposeContent throws.
                        composer.nodeCounts = null
                        composer.nodeCountMap = null
                        try {
                            composer.activeSlotTable = slotTable
                            val savedStart = writer.startPending
                            try {
                                // startPending is forced off only for this call. The inner finally
                                // restores it before the outer finally restores the rest, so the
                                // writer is fully back to its prior state when the branch returns.
                                writer.startPending = false
                                composer.recomposeContent(recompose.content, recompose.locals, recompose.parameter, true)
                            } finally {
                                writer.startPending = savedStart
                            }
                        } finally {
                            composer.activeSlotTable = savedTable
                            composer.nodeCounts = savedCounts
                            composer.nodeCountMap = savedCountMap
                            writer.changeList = savedChanges
                        }
                        Unit
                    }
                    1 -> {
                        val scope = first as CoroutineScope
                        val map = second as AMap
                        val context = third as Context
                        val holder = fourth as MutableStateHolder
                        // Branches 1 to 3 each launch one MapLaunchBlock, picked by the last
                        // argument (3, 4 or 5 here), with null in the continuation slot. launch
                        // returns at once, so invoke never waits for the camera work.
                        scope.launch(block = MapLaunchBlock(map, context, holder, null, 3))
                        Unit
                    }
                    2 -> {
                        val scope = first as CoroutineScope
                        val source = second as TrackSource
                        val context = third as Context
                        val holder = fourth as MutableStateHolder
                        scope.launch(block = MapLaunchBlock(source, context, holder, null, 4))
                        Unit
                    }
                    3 -> {
                        val scope = first as CoroutineScope
                        val bounds = second as LatLngBounds
                        val source = third as TrackSource
                        val context = fourth as Context
                        scope.launch(block = MapLaunchBlock(bounds, source, context, null, 5))
                        Unit
                    }
                    5 -> {
                        val newA = first as Float
                        val holder = second as FloatAnimationHolder
                        val newB = third as Float
                        val spec = fourth as AnimationSpec
                        // The animation is rebuilt only when either endpoint differs from the one
                        // stored. For example, with the holder at 0 to 1, a call with (0, 1)
                        // leaves it alone, while (0, 2) rebuilds it from 0 to 2, marks it running,
                        // not complete and dirty.
                        if (!newA.equals(holder.initialValue) || !newB.equals(holder.targetValue)) {
                            holder.initialValue = newA
                            holder.targetValue = newB
                            holder.animation = AnimationUtilsValue(spec, AnimationUtils.floatConverter, newA, newB, null)
                            holder.status.isRunning.setValue(java.lang.Boolean.TRUE)
                            holder.isComplete = false
                            holder.isDirty = true
                        }
                        Unit
                    }
                    6 -> {
                        val action = first as () -> Any?
                        val scope = second as CoroutineScope
                        val state = third as FooterState
                        val next = fourth as () -> Any?
                        action.invoke()
                        scope.launch(block = DismissSuspendLambda(state, next, null, 2))
                        Unit
                    }
                    7 -> {
                        val holder = first as FooterState
                        val expand = second as MotionSpec
                        val collapse = third as MotionSpec
                        val settle = fourth as MotionSpec
                        // Only stores the three motion specs on the footer state; nothing is
                        // animated here.
                        holder.expandSpec = expand
                        holder.collapseSpec = collapse
                        holder.settleSpec = settle
                    }
                    8 -> {
                        val state = first as FooterState
                        val scope = second as CoroutineScope
                        val animatable = third as Animatable2
                        val next = fourth as () -> Any?
                        // From the expanded state, settle to the partially expanded anchor when one exists.
                        if (state.anchoredState.currentState.getValue() == SheetValue.Expanded) {
                            val anchors = state.anchoredState.anchors()
                            val partial = SheetValue.PartiallyExpanded
                            if (anchors.positions.containsKey(partial)) {
                                // Two independent coroutines start: one resets the animatable's
                                // progress and one runs SuspendContinuation kind 0 on the state.
                                // The early return means the follow-up lambda is not attached in
                                // this path.
                                scope.launch(block = ProgressResetSuspend(animatable, null, 1))
                                scope.launch(block = SuspendContinuation(state, null, 0))
                                return Unit
                            }
                        }
                        // In every other case, SuspendContinuation kind 1 runs and the follow-up
                        // lambda is attached through JobCallback kind 6. invokeOnCompletion fires
                        // when the job ends, whether it completed normally, failed or was
                        // cancelled.
                        val job = scope.launch(block = SuspendContinuation(state, null, 1))
                        job.invokeOnCompletion(JobCallback(6, next))
                        Unit
                    }
                    9 -> {
                        val workSpecs = first as TaskHost
                        val id = second as UUID
                        val info = third as ForegroundInfo
                        val context = fourth as Context
                        val workSpecId = id.toString()
                        val workSpec = workSpecs.workSpecDao.getWorkSpec(workSpecId)
                        // A missing spec and one already in a finished state are treated alike.
                        // The call has to arrive while the work is still live, otherwise the
                        // exception is thrown and nothing below runs.
                        if (workSpec == null || workSpec.state.isFinished()) {
                            throw IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                        }
                        // Move the running worker to the foreground before notifying the service.
                        val processor = workSpecs.processor
                        // The move happens under the processor's lock, so the enqueued and
                        // foreground maps change together. If the id is no longer enqueued, no
                        // wake lock is taken and no service start is sent.
                        synchronized(processor.lock) {
                            Logger.get().info(Processor.TAG, "Moving WorkSpec (" + workSpecId + ") to the foreground")
                            val wrapper = processor.enqueuedWork.remove(workSpecId)
                            if (wrapper != null) {
                                // The wake lock is created and acquired only when none is held, so
                                // several workers moved to the foreground share one lock.
                                if (processor.foregroundLock == null) {
                                    val wakeLock = Lock.newWakeLock(processor.appContext, "ProcessorForegroundLck")
                                    processor.foregroundLock = wakeLock
                                    wakeLock.acquire()
                                }
                                processor.foregroundWork.put(workSpecId, wrapper)
                                val intent = ForegroundIntents.createStartIntent(processor.appContext, TrackerComposables.generationalId(wrapper.workSpec), info)
                                ContextCompat.startForegroundService(processor.appContext, intent)
                            }
                        }
                        val generationalId = TrackerComposables.generationalId(workSpec)
                        val dispatcherTag = ForegroundIntents.TAG
                        // This notify intent is sent after the lock is released and whether or not
                        // the wrapper was found. It carries the notification, its id and service
                        // type, and the spec's id and generation as separate extras.
                        val intent = Intent(context, SystemForegroundService::class.java)
                        intent.setAction("ACTION_NOTIFY")
                        intent.putExtra("KEY_NOTIFICATION_ID", info.notificationId)
                        intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", info.foregroundServiceType)
                        intent.putExtra("KEY_NOTIFICATION", info.notification)
                        intent.putExtra("KEY_WORKSPEC_ID", generationalId.workSpecId)
                        intent.putExtra("KEY_GENERATION", generationalId.generation)
                        context.startService(intent)
                        null
                    }
                    10 -> {
                        val state = first as MutableStateHolder
                        val done = second as MutableStateHolder
                        val model = third as JourneyViewModel
                        val source = fourth as ScrollTarget
                        val value = state.getValue() as JourneyWithDailySummary?
                        if (value != null) {
                            val summary = value.summary
                            val holderCallback = SuspendHolder(source, 1)
                            val resultCallback = ResultCallback(28)
                            // The collect runs in the view model's scope rather than the caller's,
                            // so it is not tied to the composition that triggered it.
                            // SuspendHolder kind 1 wraps the scroll target and ResultCallback kind
                            // 28 receives the result.
                            model.viewModelScope.launch(
                                block = SuspendBlockCollect(
                                    model,
                                    summary,
                                    holderCallback,
                                    resultCallback,
                                    null,
                                    11
                                )
                            )
                        }
                        done.setValue(java.lang.Boolean.FALSE)
                        Unit
                    }
                    else -> {
                        // Every index not matched above reaches this branch, 4 included, as does
                        // any index above 10.
                        val context = first as Context
                        val message = second as String
                        val callback = third as (String) -> Any?
                        val text = fourth as MutableStateHolder
                        val value = text.getValue() as String
                        // Blank input only shows the message; otherwise the text is passed on.
                        if (value.trim().toString() == "") {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                        } else {
                            // The value is read again and passed untrimmed. "   " only shows the
                            // toast, while " ab " reaches the callback as " ab ".
                            callback.invoke(text.getValue() as String)
                        }
                        Unit
                    }
                }
    }
}
