package app.historydetail

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import luo.gpstracker.db.entity.JourneySummary

class ExportDataJob(
    val context: Context,
    val journey: JourneySummary,
    val state: TrackInfoData,
    val units: UnitsState,
    val kind: Int
) {
    /**
     * Runs the export on the IO dispatcher, off the caller's thread. The concrete result type
     * depends on kind, and callers cast it.
     */
    suspend operator fun invoke(): Any = withContext(Dispatchers.IO) {
        val exporter = TrackExporter(context, journey, state, units, kind)
        return@withContext exporter()
    }
}
