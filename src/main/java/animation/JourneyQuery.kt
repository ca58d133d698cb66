package animation

import java.io.File

class JourneyQuery(val kind: Int) : (Any?) -> Any? {

    // Each kind selects one filter or callback handled by this shared function object; the
    // queries and library lambdas R8 merged here wait in JourneyQueryBranches.kt.
    override fun invoke(obj: Any?): Any? {
        // Any kind not matched here falls through to the File check at the end.
        return when (kind) {
            // The Drive restore's name filter for one extension (ListFileNamesAndIds).
            7 -> "name contains '." + obj as String? + "'"
            24 -> {
                val file = obj as File
                if (file.isFile) {
                    file.name.endsWith(".json.gz", true)
                } else false
            }
            25 -> {
                obj as String?
                Unit
            }
            26 -> {
                obj as Throwable?
                Unit
            }
            else -> {
                // Every kind not matched above ends here. obj must be a File, or the cast throws.
                val file = obj as File
                if (file.isFile && file.extension.equals("gpx", ignoreCase = true)) {
                    true
                } else false
            }
        }
    }
}
