/*
 * Holds the progress state of a restore as pairs of a public mutable StateFlow and its read-only
 * view: four step counters, a message string resource, a running flag, a WorkManager state and a
 * start time. startRestore hands this view model and the given context to DispatchLambda kind 4.
 */
package app.backup.drive

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.work.WorkInfo
import androidx.work.WorkManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import luo.gpstracker.R

@HiltViewModel
class WorkStateViewModel @Inject constructor(val workManager: WorkManager): ViewModel() {
    /**
     * Each step counter starts at 0; writers use the mutable flow, observers the read-only one.
     */
    val stepOneCount = MutableStateFlow(0)
    val stepOneCountFlow = stepOneCount.asStateFlow()
    val stepTwoCount = MutableStateFlow(0)
    val stepTwoCountFlow = stepTwoCount.asStateFlow()
    val stepThreeCount = MutableStateFlow(0)
    val stepThreeCountFlow = stepThreeCount.asStateFlow()
    val stepFourCount = MutableStateFlow(0)
    val stepFourCountFlow = stepFourCount.asStateFlow()
    val messageText = MutableStateFlow(R.string.restore_prep_data)
    val messageTextFlow = messageText.asStateFlow()
    val running = MutableStateFlow(false)
    val runningFlow = running.asStateFlow()
    /**
     * Starts as CANCELLED until something stores a real WorkInfo state.
     */
    val workState = MutableStateFlow(WorkInfo.State.CANCELLED)
    val workStateFlow = workState.asStateFlow()
    /**
     * Unlike the other flags, finished has no read-only view.
     */
    val finished = MutableStateFlow(false)
    /**
     * Taken once, when the view model is constructed.
     */
    val startTime = MutableStateFlow(System.currentTimeMillis())
    val startTimeFlow = startTime.asStateFlow()

    // The restore button's start (its body is app.state.DispatchLambda kind 4)
    fun startRestore(context: Context) {
        app.state.DispatchLambda(4, this, context).invoke()
    }
}
