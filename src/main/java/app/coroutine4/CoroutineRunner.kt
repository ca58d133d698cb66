package app.coroutine4

import app.file.JourneyFiles
import app.journey4.JourneyViewModel
import luo.gpstracker.db.entity.JourneySummary

/**
 * Several unrelated coroutine bodies sharing one class; [variant] selects the body.
 * [receiver] and [arg] are the values captured by the selected body, and the
 * invocation parameter is the coroutine scope (or, for some variants, the input value).
 */
class CoroutineRunner(
    val receiver: Any?,
    val arg: Any?,
    val variant: Int,
) : suspend (Any?) -> Any? {

    override suspend fun invoke(value: Any?): Any? {
        return when (variant) {
            9 -> {
                val summary = arg as JourneySummary
                // When no journey path is found for the id, nothing is written and Unit is
                // returned.
                // The receiver is the detail's JourneyViewModel (the first commit named it
                // AppStateHandler, a library class's name), whose loadJourney gives the file's path.
                val path = (receiver as JourneyViewModel).loadJourney(summary.id) ?: return Unit
                // ak.i_2 (kinds 25 and 26), a merged callback class, is in no file: as saveJourney's
                // callbacks for the same file, success does nothing and a failure is printed.
                JourneyFiles.updateJourneySummary(path, summary, { }, { e -> e.printStackTrace() })
                Unit
            }

            // The other variants (library lambdas, a URI handler and a route chart load) wait in
            // CoroutineRunnerBranches.kt; nothing built creates them.
            else -> Unit
        }
    }
}
