package core.tracker.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.backup.drive.WorkStateViewModel
import luo.gpstracker.R

/**
 * The Drive restore page: the Compose version's restore (`WorkStateViewModel.startRestore`, the
 * `BatchRestoreWorker` into files/GoogleDrive, imported at the app's next start), its step and count shown.
 */
class DriveRestoreFragment : Fragment(R.layout.fragment_backup_action) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val model = driveModel { WorkStateViewModel(it) }
        showDriveAction(view, R.string.backup_drive_restore_title, R.string.restore, R.string.download_progress,
            model.messageText, model.stepOneCount, model.stepTwoCount) { model.startRestore(it) }
    }
}
