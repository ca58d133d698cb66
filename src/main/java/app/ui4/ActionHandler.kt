/*
 * A single function object whose behaviour is fixed by caseIndex: invoke switches on it and casts
 * the untyped argument to whatever the chosen case expects. The cases set navigation options, list
 * text-processing activities, format an Int as hex, read a MediaController's package name, or
 * return constants or the argument itself. Any index without its own branch falls through to
 * unwrapping a Context.
 */
package app.ui4

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.media.session.MediaController
import androidx.navigation.NavOptionsBuilder

/**
 * caseIndex is read on every call; passing an argument of the wrong type for the chosen case makes
 * the cast throw ClassCastException.
 */
class ActionHandler(private val caseIndex: Int) : (Any?) -> Any? {

    /**
     * The opt-in covers Int.toHexString in case 26.
     */
    @OptIn(ExperimentalStdlibApi::class)
    override fun invoke(e: Any?): Any? {
        // Cases 0-1 (compose-animation fades), 4-10 (foundation's text delete commands and scroller
        // position), 22 (saveable registry restore) and 24 (snapshot apply observers) were library
        // lambdas: the served libraries hold them.
        when (caseIndex) {
            // Cases 2, 3 and 25 ignore the argument and return Unit.
            2 -> {
                // 什么都不做
                return Unit
            }

            3 -> {
                // 什么都不做
                return Unit
            }

            11 -> {
                // launchSingleTop keeps a second copy of a destination from stacking on top of
                // itself; restoreState brings back state saved when that destination was popped
                // with saving.
                val options = e as NavOptionsBuilder
                // Cases 11 to 20 behave identically: each sets launchSingleTop and restoreState on the argument and returns
                // Unit.
                options.launchSingleTop = true
                options.restoreState = true
                return Unit
            }

            12 -> {
                val options = e as NavOptionsBuilder
                options.launchSingleTop = true
                options.restoreState = true
                return Unit
            }

            13 -> {
                val options = e as NavOptionsBuilder
                options.launchSingleTop = true
                options.restoreState = true
                return Unit
            }

            14 -> {
                val options = e as NavOptionsBuilder
                options.launchSingleTop = true
                options.restoreState = true
                return Unit
            }

            15 -> {
                val options = e as NavOptionsBuilder
                options.launchSingleTop = true
                options.restoreState = true
                return Unit
            }

            16 -> {
                val options = e as NavOptionsBuilder
                options.launchSingleTop = true
                options.restoreState = true
                return Unit
            }

            17 -> {
                val options = e as NavOptionsBuilder
                options.launchSingleTop = true
                options.restoreState = true
                return Unit
            }

            18 -> {
                val options = e as NavOptionsBuilder
                options.launchSingleTop = true
                options.restoreState = true
                return Unit
            }

            19 -> {
                val options = e as NavOptionsBuilder
                options.launchSingleTop = true
                options.restoreState = true
                return Unit
            }

            20 -> {
                val options = e as NavOptionsBuilder
                options.launchSingleTop = true
                options.restoreState = true
                return Unit
            }

            21 -> {
                val context = e as Context
                // Flags 0 add no extra match filtering; the query returns the activities that
                // resolve ACTION_PROCESS_TEXT for plain text.
                val processTextApps = context.packageManager.queryIntentActivities(
                    Intent().setAction(Intent.ACTION_PROCESS_TEXT).setType("text/plain"),
                    0
                )
                // Returns the filtered ResolveInfo list; an empty query result gives an empty
                // list.
                return processTextApps.filter {
                    // 本应用的活动直接保留，其他应用的活动须已导出且权限已授予
                    context.packageName == it.activityInfo.packageName || (
                            it.activityInfo.exported &&
                                    (it.activityInfo.permission == null || context.checkSelfPermission(it.activityInfo.permission) == PackageManager.PERMISSION_GRANTED)
                            )
                }
            }

            // Returns the argument unchanged, including null.
            23 -> return e

            25 -> return Unit

            // Stdlib toHexString pads to eight lowercase digits, e.g. 255 gives 000000ff and -1
            // gives ffffffff.
            26 -> return (e as Int).toHexString()

            // Returns the Int 0, not Unit.
            27 -> return 0

            28 -> {
                val controller = e as MediaController
                // The package name of the app that owns the media session.
                return controller.packageName
            }
        }
        // 取出被包装的 Context
        val context = e as Context
        // Indices 0, 1, 4 to 10, 22 and 24 end up here, and so does any index below 0 or above 28.
        // Only one layer of wrapping is removed, and a Context that is not a ContextWrapper gives
        // null.
        return if (context is ContextWrapper) context.baseContext else null
    }
}
