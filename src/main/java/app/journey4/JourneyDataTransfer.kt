package app.journey4

import android.content.Context

import app.file.JourneyImporter

import backup.export4GpxFile

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// JourneyViewModel's export and import of journey files, split off so the view model could join;
// waits in group 4 for the importers (JourneyImporter) and export4GpxFile, which is in no file.

// 导出数据
suspend fun JourneyViewModel.exportData(context: Context, file: File) {
    // A missing path is created as a directory, parents included.
    if (!file.exists())
        file.mkdirs()

    withContext(Dispatchers.IO) {
        export4GpxFile(file, context, repository, { }, { })
    }
}

// 导入数据
suspend fun JourneyViewModel.importData(context: Context, file: File) {
    if (!file.exists())
        file.mkdirs()

    withContext(Dispatchers.IO) {
        JourneyImporter(file, repository, { _, _ -> }, context, { _, _ -> }).importJourneys()
    }
}
