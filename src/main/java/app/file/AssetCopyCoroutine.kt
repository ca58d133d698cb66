/*
 * Copies every entry listed under one asset folder into a target directory, optionally
 * gzip-compressing each copy, and logs then rethrows the first failure so the caller sees a
 * half-finished copy.
 */
package app.file

import android.content.Context
import android.util.Log
import java.io.File
import java.util.zip.GZIPOutputStream

// The first-launch import copies the demo journeys out of the assets with it (demo.DemoData).
suspend fun copyAssets(
    context: Context,
    path: String,
    destDir: File,
    compress: Boolean
) {
    val assets = context.assets
    val files = try {
        // A null listing becomes an empty array, so nothing is copied and no error is raised.
        assets.list(path) ?: arrayOf()
    } catch (e: Exception) {
        e.printStackTrace()
        Log.e("AssetFileManager", "拷贝文件失败", e)
        throw e
    }

    for (file in files) {
        val sourcePath = "$path/$file"
        Log.d("AssetFileManager", "源文件路径：$sourcePath")

        // Only the entry name is kept, so each copy lands directly in destDir.
        val destFileName = file
        Log.d("AssetFileManager", "目标文件路径：$destFileName")

        try {
            assets.open(sourcePath).use { inputStream ->
                if (compress) {
                    // 如果需要压缩，使用GZIPOutputStream
                    val destFile = File(destDir, "$destFileName.gz")
                    // A compressed copy gets .gz appended, so data.json is written as
                    // data.json.gz.
                    Log.d("AssetFileManager", "absolutePath压缩文件：${destFile.absolutePath}")
                    destFile.outputStream().use { outputStream ->
                        GZIPOutputStream(outputStream).use { gzipOutputStream ->
                            inputStream.copyTo(gzipOutputStream)
                        }
                    }
                } else {
                    // 如果不需要压缩，使用普通的FileOutputStream
                    val destFile = File(destDir, destFileName)
                    Log.d("AssetFileManager", "absolutePath拷贝文件：${destFile.absolutePath}")
                    destFile.outputStream().use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
            }
        } catch (e: Exception) {
            // Rethrowing stops the loop, and files copied before the failing one stay in destDir.
            e.printStackTrace()
            Log.e("AssetFileManager", "拷贝文件失败", e)
            throw e
        }
    }
}
