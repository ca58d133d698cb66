package app.historydetail

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import luo.gpstracker.db.entity.JourneySummary

class ExportDataJob(
    val context: Context,
    val journey: JourneySummary,
    val trackInfo: TrackInfoData,
    val units: UnitsState,
    val kind: Int
) : suspend () -> Any {
    /**
     * Runs the export on the IO dispatcher, off the caller's thread. The concrete result type
     * depends on kind, and callers cast it.
     */
    // Kind 0 writes the .xlsx, 1 the .gpx and any other the .kml.
    override suspend operator fun invoke(): Any = withContext(Dispatchers.IO) {
        val exporter = TrackExporter(context, journey, trackInfo, units)
        return@withContext when (kind) {
            0 -> exporter.exportXlsx()
            1 -> exporter.exportGpx()
            else -> exporter.exportKml()
        }
    }
}
