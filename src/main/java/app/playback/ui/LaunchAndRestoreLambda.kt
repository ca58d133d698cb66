/*
 * A one-argument function that, for arity 0, launches the app whose package name it receives; any
 * other arity returns Unit and does nothing.
 */
package app.playback.ui

import android.content.Context
import android.content.Intent

class LaunchAndRestoreLambda(val context: Context, val arity: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (arity) {
            0 -> {
                val pkg = p1 as String
                // If the package has no launch intent, nothing starts. NEW_TASK lets a
                // non-activity context start it.
                context.packageManager.getLaunchIntentForPackage(pkg)?.let { intent ->
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
                return Unit
            }

            // The other body R8 merged in waits in LaunchAndRestoreLambdaBranches.kt.
            else -> return Unit
        }
    }
}
