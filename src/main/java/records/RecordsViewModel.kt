package records

import androidx.lifecycle.ViewModel
import app.coroutine2.MultiRoleHolder
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The journey store the dashboard's record controls save a finished recording into. Written from
 * its caller, app/app/dashboard/DashboardKt.kt (RecordControlSheet).
 */
@HiltViewModel
class RecordsViewModel @Inject constructor(val repository: MultiRoleHolder) : ViewModel()
