/*
 * Imports every GPX file under a directory, one after another, through GpxFileImporter.importFile.
 * Each file gets ComposeLambda(8, completionCallback, file) as its success callback and
 * SaveCallbackAdapter(0, dataStore) for errors.
 */
package app.gpx

import android.content.Context
import android.util.Log
import app.compose.ComposeLambda
import app.coroutine2.MultiRoleHolder
import app.invoke.JourneyComposableLambda
import kotlin.io.FileWalkDirection
import kotlin.coroutines.cancellation.CancellationException
import java.io.File

class ImportAllGpxContinuation(
    private val directory: File,
    private val appContext: Context,
    private val repository: MultiRoleHolder,
    val dataStore: (File, Throwable) -> Unit,
    private val completionCallback: JourneyComposableLambda
) {

    suspend operator fun invoke() {
        Log.d("GpxDataManager", "Importing all GPX files from absolutePath: ${directory.absolutePath}")

        // A missing path or a plain file returns quietly and reports nothing.
        if (!directory.exists() || !directory.isDirectory) return

        // The walk descends into subdirectories, and the case-insensitive match accepts "gpx",
        // "GPX" or "Gpx".
        directory.walk(FileWalkDirection.TOP_DOWN).filter { it.extension.uppercase() == "GPX" }.iterator().forEach { file ->
            Log.d("GpxDataManager", "Importing GPX file absolutePath: ${file.absolutePath}")
            try {

                GpxFileImporter.importFile(
                    context = appContext,
                    file = file,
                    repository = repository,
                    onSaved = ComposeLambda(8, completionCallback, file),
                    onError = SaveCallbackAdapter(0, dataStore)
                )
            } catch (e: Exception) {
                // Cancellation ends the whole walk. Any other failure is passed to dataStore and
                // the loop moves on to the next file.
                if (e is CancellationException) throw e
                dataStore.invoke(file, e)
            }
        }
    }

}
