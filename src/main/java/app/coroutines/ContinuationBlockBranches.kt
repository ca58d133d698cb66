@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(ExperimentalCoroutinesApi::class, DelicateCoroutinesApi::class)

package app.coroutines

import android.location.Location
import android.util.Log
import androidx.compose.runtime.MutableState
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
import app.weather.WeatherViewModel
import com.google.android.gms.maps.model.LatLng
import f6.t_2
import java.util.concurrent.CancellationException
import kotlin.coroutines.ContinuationInterceptor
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
import luo.gpstracker.weather.UnitsSystem
import app.sessions.b3_2
import app.core.g_2
import r4.b1_2
import r4.d_2

// ContinuationBlock's branches for weather, route points, location lookup and Drive backup progress,
// split off so the settings writes could join the build; they
// rejoin ContinuationBlock.invokeSuspend when their classes build.
internal fun ContinuationBlock.otherBranches(): Any? {
    when (caseId) {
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

    }
}
