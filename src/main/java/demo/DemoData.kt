package demo

import android.content.Context
import app.file.copyAssets
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The demo journeys that the first launch imports (s5.SuspendTask kind 11), copied out of the
 * assets: the GPX files as they are into cacheDir/demo/gpx, the journey files gzipped into
 * cacheDir/demo/json, as the journey importer reads them.
 */
object DemoData {
    suspend fun prepareGpx(context: Context) = withContext(Dispatchers.IO) {
        copyAssets(context, "demo/gpx", File(context.cacheDir, "demo/gpx").apply { mkdirs() }, false)
    }

    suspend fun prepareJson(context: Context) = withContext(Dispatchers.IO) {
        copyAssets(context, "demo/json", File(context.cacheDir, "demo/json"), true)
    }
}
