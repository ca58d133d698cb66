/*
 * Runs the startup import as a resumable state machine. On first launch it imports the stored GPX
 * files, prepares and imports the demo GPX and JSON data, and then writes the first-launch flag as
 * false on success or true if an import threw. If the sync flag is set, it imports data and GPX
 * from the synced folder, deletes that folder and clears the flag. invoke builds a fresh task, and
 * call starts each suspending step with this task as its continuation, so invokeSuspend reruns
 * with state naming the next stage.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package s5

import android.content.Context
import android.content.SharedPreferences
import demo.DemoData
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import tracks.TrackImporter

/**
 * Suspend lambda that hosts several coroutine bodies; [kind] selects the body that runs. Kind 11,
 * the import at start, builds here; the other bodies R8 merged in wait in SuspendTaskBranches.kt.
 */
internal class SuspendTask(receiver: Any?, extra: Any?, completion: Continuation<*>?, kind: Int) :
    kotlin.coroutines.jvm.internal.SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {
    /**
     * Holds 0 before the first run and 1 to 7 afterwards, naming the step last started, so a
     * resume skips every earlier step.
     */
    @JvmField var state = 0
    @JvmField val kind: Int = kind
    @JvmField val extra: Any? = extra
    @JvmField var receiver: Any? = receiver
    /**
     * Carries the demo JSON folder across the suspension at state 4 only and is cleared before
     * step 5 starts.
     */
    @JvmField var value: Any? = null

    /**
     * Always builds kind 11 from this task's receiver and extra, and ignores the value argument.
     */
    public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        SuspendTask(receiver as Context?, extra as TrackImporter?, completion, 11)

    /**
     * Every call builds a fresh task through create, so this instance's state is never reused.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as CoroutineScope?, p2 as Continuation<*>) as SuspendTask).invokeSuspend(Result.success(Unit))

    // Runs one step; when it suspends, its end resumes this task in the state set before it.
    private fun call(step: suspend () -> Unit) = step.startCoroutineUninterceptedOrReturn(this as Continuation<Unit>)

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val importer = extra as TrackImporter
        val context = receiver as Context
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        // Each block below runs only while resumeAt is at or below its stage. For example,
        // resuming with 3 skips the stored and demo GPX imports and continues with the JSON
        // folder.
        val resumeAt = state
        if (resumeAt < 0 || resumeAt > 7) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Failures of the two sync steps surface here, outside the try, so they propagate instead
        // of being printed.
        if (resumeAt >= 6) {
            result.getOrThrow()
        }
        if (resumeAt <= 5) {
            // One-time import on first launch: stored GPX files, then the demo tracks
            val importOnFirstLaunch = if (resumeAt == 0) {
                result.getOrThrow()
                val prefs: SharedPreferences = context.getSharedPreferences("user_prefs", 0)
                prefs.getBoolean("first_launch", true)
            } else {
                true
            }
            if (importOnFirstLaunch) {
                // Locals do not survive a suspension, so the folder saved in value is restored
                // when resuming at 4.
                var demoJsonDir = if (resumeAt == 4) value as File? else null
                var importFailed = false
                try {
                    // Rethrowing a finished step's failure inside the try lets the catch treat it
                    // like a direct throw.
                    if (resumeAt != 0) {
                        result.getOrThrow()
                    }
                    if (resumeAt == 0) {
                        val gpxDir = File(context.getExternalFilesDir("data"), "GPSTracker/gpx")
                        state = 1
                        if (call { importer.importGpx(context, gpxDir) } === suspended) {
                            return suspended
                        }
                    }
                    if (resumeAt <= 1) {
                        state = 2
                        if (call { DemoData.prepareGpx(context) } === suspended) {
                            return suspended
                        }
                    }
                    if (resumeAt <= 2) {
                        val demoGpxDir = File(context.cacheDir, "demo/gpx")
                        if (!demoGpxDir.exists()) {
                            demoGpxDir.mkdirs()
                        }
                        state = 3
                        if (call { importer.importGpx(context, demoGpxDir) } === suspended) {
                            return suspended
                        }
                    }
                    if (resumeAt <= 3) {
                        val jsonDir = File(context.cacheDir, "demo/json")
                        if (!jsonDir.exists()) {
                            jsonDir.mkdirs()
                        }
                        demoJsonDir = jsonDir
                        value = jsonDir
                        state = 4
                        if (call { DemoData.prepareJson(context) } === suspended) {
                            return suspended
                        }
                    }
                    if (resumeAt <= 4) {
                        value = null
                        state = 5
                        if (call { importer.importData(context, demoJsonDir!!) } === suspended) {
                            return suspended
                        }
                    }
                } catch (error: Exception) {
                    // Cancellation is rethrown so the coroutine stops without touching the
                    // first-launch flag.
                    if (error is CancellationException) throw error
                    error.printStackTrace()
                    importFailed = true
                }
                // This is also reached after a caught Exception, which is only printed.
                // The flag then stays set, so the first-launch import runs again on a
                // later start.
                val prefs: SharedPreferences = context.getSharedPreferences("user_prefs", 0)
                val editor = prefs.edit()
                // The flag is true only after a failure, which makes the whole import repeat on
                // the next start.
                editor.putBoolean("first_launch", importFailed)
                editor.apply()
            }
            val prefs: SharedPreferences = context.getSharedPreferences("user_prefs", 0)
            // Without the sync flag the task finishes here, returning Unit instead of the
            // suspension marker.
            if (!prefs.getBoolean("google_drive_data_sync", false)) {
                return Unit
            }
            val driveDir = File(context.filesDir, "GoogleDrive/")
            if (!driveDir.exists()) {
                driveDir.mkdirs()
            }
            value = null
            state = 6
            // State 6 is set first, so the resume skips the import block and goes straight to the
            // GPX import from the same folder.
            if (call { importer.importData(context, driveDir) } === suspended) {
                return suspended
            }
        }
        if (resumeAt <= 6) {
            val driveDir = File(context.filesDir, "GoogleDrive/")
            if (!driveDir.exists()) {
                driveDir.mkdirs()
            }
            state = 7
            // Resuming at 6 or 7 recreates the folder object, because only its path is shared
            // between stages.
            if (call { importer.importGpx(context, driveDir) } === suspended) {
                return suspended
            }
        }
        val driveDir = File(context.filesDir, "GoogleDrive/")
        if (!driveDir.exists()) {
            driveDir.mkdirs()
        }
        // Deletion runs only if the folder exists or mkdirs succeeded. Entries that fail to delete
        // are left in place, and the combined result is not used.
        if (driveDir.exists()) {
            // Remove the synced copies, deepest entries first
            driveDir.walkBottomUp().fold(true) { deleted, file -> (file.delete() || !file.exists()) && deleted }
        }
        val prefs: SharedPreferences = context.getSharedPreferences("user_prefs", 0)
        val editor = prefs.edit()
        // Clearing the flag limits the sync import to one run each time the flag is set.
        editor.putBoolean("google_drive_data_sync", false)
        editor.apply()
        return Unit
    }
}
