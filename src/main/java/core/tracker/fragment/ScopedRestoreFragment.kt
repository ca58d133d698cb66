package core.tracker.fragment

import java.io.File

/** The phone restore page from Android 10 on: from the app's own backup folder (see ScopedBackupFragment). */
class ScopedRestoreFragment : PhoneRestoreFragment() {
    override fun backupDir(): File = scopedBackupDir(requireContext())
}
