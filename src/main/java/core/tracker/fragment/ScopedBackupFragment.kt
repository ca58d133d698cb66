package core.tracker.fragment

import android.os.Environment
import java.io.File

/**
 * The phone backup page from Android 10 on, where scoped storage leaves an app its own folders:
 * the backup goes to Documents/backup under the app's external files.
 */
class ScopedBackupFragment : PhoneBackupFragment() {
    override fun backupDir(): File = scopedBackupDir(requireContext())
}

fun scopedBackupDir(context: android.content.Context) =
    File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "backup")
