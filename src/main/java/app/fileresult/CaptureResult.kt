/*
 * Data class pairing a File with a content Uri, compared by both.
 */
package app.fileresult

import android.net.Uri
import java.io.File

data class CaptureResult(val file: File, val contentUri: Uri)
