/*
 * Shares a journey export through the system chooser. invoke picks a format by kind and runs an
 * ExportDataJob with the matching kind through the view model's withLoading. It casts the result
 * to the type that format yields and sends its content URI in an ACTION_SEND intent. Kind 0 is
 * Excel, 1 is GPX and any other is KML. Failures are logged; cancellation is rethrown.
 */
package app.historydetail

import android.content.Context
import android.content.Intent
import android.util.Log
import app.fileresult.CaptureResult
import kotlin.coroutines.cancellation.CancellationException
import app.fileresult.SaveResult
import app.fileresult.ShareResult
import luo.gpstracker.db.entity.JourneySummary

class ShareJob(
    val exporter: TrackInfoViewModel,
    val context: Context,
    val journey: JourneySummary,
    val trackInfo: TrackInfoData,
    val units: UnitsState,
    val kind: Int
) {
    suspend operator fun invoke() {
        when (kind) {
            0 -> shareExcel()
            1 -> shareGpx()
            else -> shareKml()
        }
    }

    private suspend fun shareExcel() {
        try {
            val job = ExportDataJob(context, journey, trackInfo, units, 0)
            val result = exporter.withLoading(job) as CaptureResult
            val intent = Intent(Intent.ACTION_SEND)
            intent.setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
            intent.putExtra(Intent.EXTRA_STREAM, result.contentUri)
            // This flag lets the app picked in the chooser read the content URI; without it the
            // receiver may be unable to open the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(intent, "Excel"))
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine ends as cancelled instead of being
            // swallowed with the other failures.
            if (e is CancellationException) throw e
            // Any other failure, from export, cast or startActivity, is only logged. The user then gets
            // no chooser and no error message.
            Log.e("HistoryDetailVM", "shareExcel failed", e)
        }
    }

    private suspend fun shareGpx() {
        try {
            val job = ExportDataJob(context, journey, trackInfo, units, 1)
            val result = exporter.withLoading(job) as SaveResult
            val intent = Intent(Intent.ACTION_SEND)
            intent.setType("application/gpx+xml")
            intent.putExtra(Intent.EXTRA_STREAM, result.contentUri)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(intent, "GPX"))
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Log.e("HistoryDetailVM", "shareGpx failed", e)
        }
    }

    private suspend fun shareKml() {
        try {
            // Kind 2 falls into ExportDataJob's else branch, which yields the KML export, so every
            // kind other than 0 or 1 ends up here.
            val job = ExportDataJob(context, journey, trackInfo, units, 2)
            val result = exporter.withLoading(job) as ShareResult
            val intent = Intent(Intent.ACTION_SEND)
            intent.setType("application/vnd.google-earth.kml+xml")
            intent.putExtra(Intent.EXTRA_STREAM, result.contentUri)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(intent, "KML"))
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Log.e("HistoryDetailVM", "shareKml failed", e)
        }
    }
}
