package app.journey4

import android.content.Context

import backup.export4GpxFile

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// JourneyViewModel's export of journey files, split off so the view model could join; waits in
// group 4 for export4GpxFile, which is in no file. Its import (importData) is back in the view model.

// 导出数据
suspend fun JourneyViewModel.exportData(context: Context, file: File) {
    // A missing path is created as a directory, parents included.
    if (!file.exists())
        file.mkdirs()

    withContext(Dispatchers.IO) {
        export4GpxFile(file, context, repository, { }, { })
    }
}

