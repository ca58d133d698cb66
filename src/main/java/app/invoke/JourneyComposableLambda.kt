package app.invoke

import android.util.Log
import java.io.File

/**
 * One callable serves fourteen bodies selected by kind. Each branch casts p0, p1 and p2 to the
 * types it expects, so a wrong or null argument for that kind throws at the cast. Kind 7 builds
 * here; the others wait in JourneyComposableLambdaBranches.kt.
 */
class JourneyComposableLambda(
    val kind: Int,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Every branch returns Unit except 8 and 9, which return the result of j0.
     */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        when (kind) {
            7 -> {
                val file = p0 as File
                val journeyId = p1 as Long
                val trackFilePath = p2 as String
                // This branch only logs the file name, journeyId and track file path, and changes
                // no state.
                Log.i("JourneyViewModel", "文件 ${file.name} 导入成功，journeyId: $journeyId, track文件路径: $trackFilePath")
                return Unit
            }

        }
        return Unit
    }
}
