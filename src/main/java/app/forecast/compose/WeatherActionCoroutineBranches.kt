// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.forecast.compose

import android.content.Context
import android.os.Vibrator
import android.util.Log
import androidx.lifecycle.p0_2
import androidx.lifecycle.viewModelScope
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.t_2
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import drawing.Canvas2
import handler.InputCollectorCoroutine
import handler.InputHandlerState
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.math.ceil
import kotlin.math.floor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import app.activity.AppLanguage
import listeners.CompletionListener
import luo.gpstracker.weather.UnitsSystem
import app.map2.MarkerSet
import app.map2.MarkerItem
import review.ReviewClient
import review.ReviewRequest
import reviewerrors.ReviewErrors
import reviewservice.BindAndRunTask
import reviewservice.ReviewLogger
import reviewservice.ReviewRequestTask
import source.InputSource
import app.state.AnimatedFloatState
import app.state.FloatStateHolder
import app.state.MutableStateHolder
import text.TextConcat
import util.BitmapSize
import weather.WeatherCache

// WeatherActionCoroutine's branches of other jobs, split off so the weather panel's forecast load
// could build (branches 3 and 5 have rejoined it); each rejoins invokeSuspend under its number when its job's classes build.
internal fun WeatherActionCoroutine.otherBranches(): Any? {
    // Any branch other than 1, 2 and 4 runs the compass tick.
    when (branch) {
        // library: Compose foundation's input collectors, started UNDISPATCHED (the served library holds them)
        1 -> {
            val scope = this.value as CoroutineScope
            val inputSource = this.first as InputSource
            val handlerState = this.second as InputHandlerState
            // Both collectors share one source and one state and differ only in their kind, 1 or
            // 2. Because they start UNDISPATCHED, each runs in the caller's thread until its first
            // suspension. Only the second Job is returned.
            scope.launch(
                start = CoroutineStart.UNDISPATCHED,
                block = InputCollectorCoroutine(inputSource, handlerState, null, 1) as suspend CoroutineScope.() -> Unit
            )
            return scope.launch(
                start = CoroutineStart.UNDISPATCHED,
                block = InputCollectorCoroutine(inputSource, handlerState, null, 2) as suspend CoroutineScope.() -> Unit
            )
        }
        // map markers (the live map): mark done the markers neither active nor drawn
        2 -> {
            // The loop reads a snapshot of the set held in the state. A marker is marked done only
            // when it is absent from both the tracker's active markers and the canvas.
            val markers = (this.value as MutableStateHolder).value as Set<*>
            val markerSet = this.first as MarkerSet
            val canvas = this.second as Canvas2
            for (markerItem in markers as Iterable<MarkerItem>) {
                if (!(markerSet.tracker.activeMarkers.items.value as List<*>).contains(markerItem) && !canvas.contains(markerItem)) {
                    markerSet.tracker.markDone(markerItem)
                }
            }
        }
        // the in-app review prompt (no issue yet; Play's review request is inlined here)
        4 -> {
            val shownState = this.first as MutableStateHolder
            // The flag is set before the request is made, so it stays true whichever way the
            // request ends.
            shownState.value = true
            val client = (this.value as ReviewRequest).client
            val objArr = arrayOf<Any?>(client.packageName)
            val logger = ReviewClient.logger
            logger.log("requestInAppReview (%s)", objArr)
            val binder = client.binder
            val task: Task<Any?>
            // With no binder, the task fails at once with status code -1. Otherwise the request is
            // posted to the binder's handler, and the task completes through taskCompletionSource.
            if (binder == null) {
                val objArr2 = arrayOfNulls<Any>(0)
                // Level 6 is Log.ERROR, so the message is written only when that level is loggable
                // for the tag.
                if (Log.isLoggable("PlayCore", 6)) {
                    Log.e("PlayCore", ReviewLogger.format(logger.tag, "Play Store app is either not installed or not the official version", objArr2))
                }
                val errorCode = -1
                val messages = ReviewErrors.messages
                // When -1 is not a key in messages, the message ends with an empty detail.
                val format = String.format(
                    Locale.getDefault(), "Review Error(%d): %s", errorCode,
                    if (!messages.containsKey(errorCode)) ""
                    else TextConcat.join(
                        messages[errorCode] as String?,
                        " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#",
                        ReviewErrors.anchors[errorCode] as String?, ")"
                    )
                )
                val status = Status(-1, format, null, null)
                task = Tasks.forException(t_2(status))
            } else {
                val taskCompletionSource = TaskCompletionSource<Any?>()
                val requestTask = ReviewRequestTask(client, taskCompletionSource, taskCompletionSource)
                binder.handler.post(BindAndRunTask(binder, taskCompletionSource, taskCompletionSource, requestTask))
                task = taskCompletionSource.task
            }
            // The listener is attached on both paths, so it receives either the failure or the
            // request's result along with both state holders.
            task.addOnCompleteListener(CompletionListener(9, shownState, this.second as MutableStateHolder))
        }
        // the compass: a haptic tick each time the heading crosses a multiple of 30 degrees
        else -> {
            val holder = this.first as FloatStateHolder
            val current = holder.floatValue
            val target = ((this.second as AnimatedFloatState).value as Number).toFloat()
            if (current != target) {
                // Worked example: from 25 to 35, ceil(25/30) = 1 and floor(35/30) = 1, so it
                // ticks. From 31 to 59, ceil gives 2 and floor gives 1, so it does not. A value
                // that stays the same never ticks.
                val min = Math.min(current, target)
                val max = Math.max(current, target)
                // Vibrate when a multiple of 30 lies between the old and the new value
                if (ceil(min / 30.0f).toInt() <= floor(max / 30.0f).toInt()) {
                    BitmapSize.vibrate(this.value as Vibrator)
                }
            }
            // The target is always stored, so the next run compares against it even when no tick
            // was made.
            holder.floatValue = target
        }
    }
    return Unit
}
