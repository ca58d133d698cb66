/*
 * Runs one of several small suspend bodies, chosen by caseId, through a two-argument coroutine
 * lambda. The value captured when the lambda was built sits in argument, and the value passed at
 * call time usually becomes receiver. invoke builds a fresh instance through create and runs
 * invokeSuspend on it at once. Depending on the case, the body starts a weather request for a
 * known location, copies WorkManager progress into upload or restore view-model state, writes one
 * enum setting into DataStore preferences, opens another app's launcher activity, or starts an
 * overlay job in a given scope. Every body returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutines

import android.content.Context
import android.content.Intent
import android.location.Location
import androidx.compose.runtime.MutableState
import androidx.datastore.preferences.core.MutablePreferences
import androidx.work.WorkInfo
import app.backup.drive.WorkStateViewModel
import app.backup.upload.UploadViewModel
import app.overlay.OverlayServiceBlock
import androidx.lifecycle.n0_2
import androidx.lifecycle.viewModelScope
import app.flow.PrefKeys
import luo.gpstracker.R
import app.weather.WeatherViewModel
import com.google.android.gms.maps.model.LatLng
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import luo.gpstracker.defaults.types.ActivityType
import luo.gpstracker.overlay.SpeedOverlayService
import luo.gpstracker.weather.UnitsSystem

/**
 * receiver is either carried over from the instance that called create or filled in from the
 * call-time value. caseId selects both the branch in invokeSuspend and how create treats receiver.
 */
internal class ContinuationBlock(
    var receiver: Any?,
    val argument: Any?,
    completion: Continuation<*>?,
    val caseId: Int
): SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    /**
     * Leaves receiver null, because create fills it in immediately afterwards for the cases that
     * take the call-time value.
     */
    constructor(argument: Any?, completion: Continuation<*>?, caseId: Int) :
        this(null, argument, completion, caseId)


    /**
     * For cases 1, 17, 18, 21 and 25, value is discarded and the existing receiver is reused. For
     * example, case 25 keeps its package-name string whatever the caller passes. Every other case
     * stores value as the receiver of the new instance.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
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

    /**
     * p2 must be a Continuation, because it becomes the new instance's completion. Only cases 19,
     * 23, 24, 26 and 27 hand back the body's result; all other cases return Unit to the caller.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val result = (create(p1, p2 as Continuation<*>) as ContinuationBlock)
            .invokeSuspend(Result.success(Unit))
        return when (caseId) {
            0 -> throw NullPointerException()
            19, 23, 24, 26, 27 -> result
            else -> Unit
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
    when (caseId) {
        1 -> {
            // The location state is read again on each access, so the null check and both
            // coordinate reads all see its value at this moment.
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
                // Units are fixed to METRIC and the language to "en" here, whatever the user's own
                // preferences say.
                val units = UnitsSystem.METRIC
                // The request runs in the view model's scope, so it outlives this block and is
                // cancelled together with that view model.
                viewModel.viewModelScope.launch(
                    block = n0_2(viewModel, latlng, units, "en", null, 27) as suspend CoroutineScope.() -> Unit
                )
            }
            return Unit
        }
        20 -> {
            val viewModel = argument as UploadViewModel
            val progressTime = viewModel.startTime
            val started = viewModel.uploading
            val messageResId = viewModel.statusText
            val failureCount = viewModel.progressPercent
            val successCount = viewModel.retryCount
            val total = viewModel.totalCount
            val current = viewModel.completedCount
            // receiver is the WorkInfo passed at call time; a null WorkInfo leaves all upload
            // state untouched.
            val info = receiver as WorkInfo?
            if (info != null) {
                val state = info.state
                viewModel.workState.value = state
                // A finished work reports its values through outputData, while a running one
                // reports them through progress, so the source of the data changes with the state.
                if (state.isFinished) {
                    val data = info.outputData
                    // Each read uses the current value as its default, so a missing key leaves
                    // that field unchanged. For example, data holding only
                    // backup_progress_current=3 sets current to 3 and leaves total as it was.
                    current.value = data.getInt("backup_progress_current", current.value)
                    total.value = data.getInt("backup_progress_total", total.value)
                    successCount.value = data.getInt("backup_progress_success", successCount.value)
                    failureCount.value = data.getInt("backup_progress_failure", failureCount.value)
                    // Unlike the other fields, the message falls back to R.string.upload_prep_data
                    // when the key is absent, not to its previous value.
                    messageResId.value = data.getInt("backup_progress_message_res_id", R.string.upload_prep_data)
                    started.value = data.getBoolean("backup_progress_started", started.value)
                    progressTime.value = data.getLong("timestamp", progressTime.value)
                } else {
                    val data = info.progress
                    current.value = data.getInt("backup_progress_current", current.value)
                    total.value = data.getInt("backup_progress_total", total.value)
                    successCount.value = data.getInt("backup_progress_success", successCount.value)
                    failureCount.value = data.getInt("backup_progress_failure", failureCount.value)
                    messageResId.value = data.getInt("backup_progress_message_res_id", R.string.upload_prep_data)
                    started.value = data.getBoolean("backup_progress_started", started.value)
                    progressTime.value = data.getLong("timestamp", progressTime.value)
                }
            }
            return Unit
        }

        22 -> {
            val viewModel = argument as WorkStateViewModel
            val progressTime = viewModel.startTime
            val downloadComplete = viewModel.finished
            val started = viewModel.running
            val messageResId = viewModel.messageText
            val failureCount = viewModel.stepFourCount
            val successCount = viewModel.stepThreeCount
            val total = viewModel.stepTwoCount
            val current = viewModel.stepOneCount
            // Mirrors the upload case, but it uses restore_* keys and also tracks
            // downloadComplete.
            val info = receiver as WorkInfo?
            if (info != null) {
                val state = info.state
                viewModel.workState.value = state
                val progress = info.progress
                // The condition is the reverse of the upload case: progress data is used while the
                // work is running, and outputData once it has finished.
                if (!state.isFinished) {
                    current.value = progress.getInt("restore_progress_current", current.value)
                    total.value = progress.getInt("restore_progress_total", total.value)
                    successCount.value = progress.getInt("restore_progress_success", successCount.value)
                    failureCount.value = progress.getInt("restore_progress_failure", failureCount.value)
                    // A missing message key resets the message to R.string.restore_prep_data
                    // rather than keeping the old text.
                    messageResId.value = progress.getInt("restore_progress_message_res_id", R.string.restore_prep_data)
                    started.value = progress.getBoolean("restore_progress_started", started.value)
                    downloadComplete.value = progress.getBoolean("restore_progress_download_complete", downloadComplete.value)
                    progressTime.value = progress.getLong("timestamp", progressTime.value)
                } else {
                    val output = info.outputData
                    current.value = output.getInt("restore_progress_current", current.value)
                    total.value = output.getInt("restore_progress_total", total.value)
                    successCount.value = output.getInt("restore_progress_success", successCount.value)
                    failureCount.value = output.getInt("restore_progress_failure", failureCount.value)
                    messageResId.value = output.getInt("restore_progress_message_res_id", R.string.restore_prep_data)
                    started.value = output.getBoolean("restore_progress_started", started.value)
                    downloadComplete.value = output.getBoolean("restore_progress_download_complete", downloadComplete.value)
                    progressTime.value = output.getLong("timestamp", progressTime.value)
                }
            }
            return Unit
        }
        // receiver is the editable preferences given at call time. The activity type is stored as
        // its enum constant name, so renaming a constant changes the string that gets written.
        3 -> {
            (receiver as MutablePreferences)[PrefKeys.activityType] = (argument as ActivityType).name
            return Unit
        }
        // Cases 4 through 16 each write one enum's name under its own preference key, for example
        // the altitude unit here.
        4 -> {
            (receiver as MutablePreferences)[PrefKeys.altitudeUnit] = (argument as Enum<*>).name
            return Unit
        }
        5 -> {
            (receiver as MutablePreferences)[PrefKeys.language] = (argument as Enum<*>).name
            return Unit
        }
        6 -> {
            (receiver as MutablePreferences)[PrefKeys.distanceUnit] = (argument as Enum<*>).name
            return Unit
        }
        7 -> {
            (receiver as MutablePreferences)[PrefKeys.colorScheme] = (argument as Enum<*>).name
            return Unit
        }
        8 -> {
            (receiver as MutablePreferences)[PrefKeys.coordinateFormat] = (argument as Enum<*>).name
            return Unit
        }
        9 -> {
            (receiver as MutablePreferences)[PrefKeys.displayMode] = (argument as Enum<*>).name
            return Unit
        }
        10 -> {
            (receiver as MutablePreferences)[PrefKeys.mapManufacture] = (argument as Enum<*>).name
            return Unit
        }
        11 -> {
            (receiver as MutablePreferences)[PrefKeys.mapType] = (argument as Enum<*>).name
            return Unit
        }
        12 -> {
            (receiver as MutablePreferences)[PrefKeys.angleRange] = (argument as Enum<*>).name
            return Unit
        }
        13 -> {
            (receiver as MutablePreferences)[PrefKeys.speedUnit] = (argument as Enum<*>).name
            return Unit
        }
        14 -> {
            (receiver as MutablePreferences)[PrefKeys.temperatureUnit] = (argument as Enum<*>).name
            return Unit
        }
        15 -> {
            (receiver as MutablePreferences)[PrefKeys.themeMode] = (argument as Enum<*>).name
            return Unit
        }
        16 -> {
            (receiver as MutablePreferences)[PrefKeys.locationSource] = (argument as Enum<*>).name
            return Unit
        }
        25 -> {
            val context = argument as Context
            val pkg = receiver as String
            // An empty package name skips the lookup entirely.
            if (pkg.length > 0) {
                val pm = context.getPackageManager()
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity, and in that case nothing is started.
                val launugh = pm.getLaunchIntentForPackage(pkg)
                if (launugh != null) {
                    // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is
                    // not an Activity, such as an application or service context.
                    launugh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(launugh)
                }
            }
            return Unit
        }
        else -> {
            // Every caseId not matched above ends up here, and each one treats receiver as a
            // CoroutineScope and argument as the overlay service.
            val scope = receiver as CoroutineScope
            val service = argument as SpeedOverlayService
            // The overlay job is a child of the given scope, so cancelling that scope also cancels
            // the job.
            scope.launch(block = OverlayServiceBlock(service, null, 0) as suspend CoroutineScope.() -> Unit)
            return Unit
        }
    }
    return Unit
}
}
