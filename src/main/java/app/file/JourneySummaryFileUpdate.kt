// Moved out of JourneyFiles.kt: it waits in build/left-out.txt (group 4) for JourneyTaskLambda,
// an R8 merge whose other branches need the map and permission screens.
package app.file

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import luo.gpstracker.db.entity.JourneySummary

/**
 * 更新行程摘要信息
 */
suspend fun JourneyFiles.updateJourneySummary(
    filePath: String,
    summary: JourneySummary,
    onSuccess: (String) -> Unit,
    onError: (Throwable) -> Unit
) {
    withContext(Dispatchers.IO) {
        // State 0 rewrites the file in place, keeping its version and points. onSuccess and
        // onError are invoked on the IO dispatcher, not on the caller's thread.
        JourneyTaskLambda(0, filePath, onError, onSuccess, summary).invokeSuspend()
    }
}
