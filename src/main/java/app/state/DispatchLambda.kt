/*
 * Starts a Drive backup (kind 3) or restore (kind 4) as a one-time WorkManager job for a view
 * model. Each branch follows the same steps: reset the view model's progress fields, build the
 * worker's input Data, and create a tagged request. It then subscribes to that request's WorkInfo
 * flow in viewModelScope and enqueues the request last.
 */
package app.state

import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import app.backup.drive.WorkStateViewModel
import app.backup.upload.UploadViewModel
import app.coroutines.ContinuationBlock
import java.util.LinkedHashMap
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import luo.gpstracker.R
import luo.gpstracker.backup.googledrive.worker.backup.BatchUploadWorker
import luo.gpstracker.backup.googledrive.worker.restore.BatchRestoreWorker

/**
 * One function object whose body is picked by caseIndex. receiver and argument are cast to the
 * types that case expects, and a mismatch throws ClassCastException.
 * Built here: kinds 3 and 4, the Drive backup and restore starts; the other kinds wait in
 * DispatchLambdaBranches.kt.
 */
@Suppress("UNCHECKED_CAST")
class DispatchLambda(val caseIndex: Int, val receiver: Any?, val argument: Any?) : () -> Any? {

	/**
	 * Both handled kinds return Unit; any other caseIndex throws IllegalArgumentException instead
	 * of running a body.
	 */
	override fun invoke(): Any? {
		when (caseIndex) {
			3 -> {
				val viewModel = receiver as UploadViewModel
				val packageName = (argument as Context).packageName
				// Clearing counters, flags and start time here means observers of the view model
				// see a fresh run, not totals from an earlier upload, until the flow emits.
				viewModel.completedCount.value = 0
				viewModel.totalCount.value = 0
				viewModel.retryCount.value = 0
				viewModel.progressPercent.value = 0
				viewModel.workState.value = WorkInfo.State.CANCELLED
				viewModel.statusText.value = R.string.upload_prep_data
				viewModel.uploading.value = false
				viewModel.startTime.value = System.currentTimeMillis()
				// The upload worker gets three strings: the local folder, the file extension and a
				// cloud folder named after the app's package.
				val map = LinkedHashMap<String, Any>()
				map["key_input_directory"] = "gps/json"
				map["key_input_extension"] = "gz"
				map["key_cloud_folder_name"] = packageName
				val inputData = Data.Builder().putAll(map).build()
				val builder = OneTimeWorkRequest.Builder(BatchUploadWorker::class.java)
				builder.addTag("batch_upload_work")
				builder.setInputData(inputData)
				val request = builder.build()
				val workManager = viewModel.workManager
				// Collection can begin before enqueue runs, so the flow may first emit null for an
				// unknown id, which is why the handler accepts WorkInfo?.
				val workInfoFlow = workManager.getWorkInfoByIdFlow(request.id)
				val onEach = ContinuationBlock(viewModel, null, 20) as suspend (WorkInfo?) -> Unit
				// Collection is cancelled with viewModelScope when the view model is cleared; the
				// enqueued job itself is not cancelled by that.
				workInfoFlow.onEach(onEach).launchIn(viewModel.viewModelScope)
				workManager.enqueue(request)
				return Unit
			}
			4 -> {
				val viewModel = receiver as WorkStateViewModel
				val context = argument as Context
				// Restore looks for two extensions, so gpx and gz both qualify.
				val extensions: Collection<String> = listOf("gpx", "gz")
				val packageName = context.packageName
				viewModel.stepOneCount.value = 0
				viewModel.stepTwoCount.value = 0
				viewModel.stepThreeCount.value = 0
				viewModel.stepFourCount.value = 0
				viewModel.messageText.value = R.string.restore_prep_data
				viewModel.running.value = false
				viewModel.workState.value = WorkInfo.State.CANCELLED
				viewModel.finished.value = false
				viewModel.startTime.value = System.currentTimeMillis()
				val map = LinkedHashMap<String, Any>()
				map["key_restore_input_directory"] = "GoogleDrive/"
				// Data accepts a String array but not a List, so putAll would throw
				// IllegalArgumentException if the collection were stored directly.
				val extensionArray = extensions.toTypedArray()
				map["key_restore_input_extension"] = extensionArray
				map["key_restore_cloud_folder_name"] = packageName
				val inputData = Data.Builder().putAll(map).build()
				val builder = OneTimeWorkRequest.Builder(BatchRestoreWorker::class.java)
				builder.addTag("batch_restore_work")
				builder.setInputData(inputData)
				val request = builder.build()
				val workManager = viewModel.workManager
				val workInfoFlow = workManager.getWorkInfoByIdFlow(request.id)
				val onEach = ContinuationBlock(viewModel, null, 22) as suspend (WorkInfo?) -> Unit
				workInfoFlow.onEach(onEach).launchIn(viewModel.viewModelScope)
				// Enqueueing comes after the subscription, matching the upload branch's order.
				workManager.enqueue(request)
				return Unit
			}
			else -> throw IllegalArgumentException("DispatchLambda kind $caseIndex is in DispatchLambdaBranches.kt")
		}
	}
}
