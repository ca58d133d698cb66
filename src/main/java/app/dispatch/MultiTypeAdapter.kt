package app.dispatch

import app.drive.CreateFolder
import app.drive.DownloadFile
import app.drive.FindFolderByName
import app.drive.ListFileNamesAndIds
import app.drive.ListTextFiles
import app.drive.UploadFile
import com.google.api.services.drive.model.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * kind records which constructor ran and so what delegate holds. Each method casts delegate to the
 * type its role expects, so a method called on the wrong kind throws ClassCastException.
 * Built here: kind 5, the Drive service helper (delegate the Drive client), whose calls run the
 * first commit's request bodies (the app.drive lambdas) on IO; the library kinds wait in MultiTypeAdapterLibrary.kt.
 */
@Suppress("UNCHECKED_CAST")
class MultiTypeAdapter {

    @JvmField val kind: Int
    @JvmField var delegate: Any?

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    suspend fun findFoldersByName(name: String): List<File>? =
        withContext(Dispatchers.IO, FindFolderByName(this, name, null) as suspend CoroutineScope.() -> List<File>?)

    suspend fun createFolder(name: String): String? =
        withContext(Dispatchers.IO, CreateFolder(this, name, null) as suspend CoroutineScope.() -> String?)

    suspend fun listTextFileNames(folderId: String, nameContains: String): List<String>? =
        withContext(Dispatchers.IO, ListTextFiles(folderId, nameContains, null, this) as suspend CoroutineScope.() -> List<String>?)

    suspend fun uploadFile(file: java.io.File, name: String, folderIds: List<String>): String? =
        withContext(Dispatchers.IO, UploadFile(file, this, name, folderIds, null) as suspend CoroutineScope.() -> String?)

    suspend fun listFileNamesAndIds(folderId: String, extensions: List<String>): List<Pair<String, String>>? =
        withContext(Dispatchers.IO, ListFileNamesAndIds(this, folderId, extensions, null) as suspend CoroutineScope.() -> List<Pair<String, String>>?)

    suspend fun downloadFile(targetPath: String, fileId: String): String? =
        withContext(Dispatchers.IO, DownloadFile(targetPath, fileId, null, this) as suspend CoroutineScope.() -> String?)
}
