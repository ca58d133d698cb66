// Moved out of LaunchAndRestoreLambda.kt, where R8 had merged it with the music tab's launch of a
// player app (arity 0), which builds there; it waits in build/left-out.txt (group 4): a library
// lambda (navigation-compose's saver, restoring a NavController from its Bundle).
package app.playback.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.b_2

/**
 * Every arity takes the `else` branch, which rebuilds a controller from a saved Bundle or from
 * null.
 */
class LaunchAndRestoreLambda(val context: Context, val arity: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (arity) {
            else -> {
                // With a null bundle, every restore step is skipped and the freshly built
                // controller is returned unchanged.
                val savedInstanceState = p1 as Bundle?
                val navController = wh.a_2.s(context)
                // The class loader is set before any parcelable is read, so custom types stored in
                // the bundle can be unmarshalled.
                savedInstanceState?.setClassLoader(navController.a_4.classLoader)
                val navigatorStates =
                    navController.b.m
                val deepLinkHandled = false
                if (savedInstanceState != null) {
                    if (savedInstanceState.containsKey("android-support-nav:controller:navigatorState")) {
                        // A missing key writes null instead of keeping an earlier value; the
                        // back-stack key below works the same way.
                        navController.b.d = b_2.B(savedInstanceState, "android-support-nav:controller:navigatorState")
                    } else {
                        navController.b.d = null
                    }
                    if (savedInstanceState.containsKey("android-support-nav:controller:backStack")) {
                        @Suppress("UNCHECKED_CAST")
                        navController.b.e =
                            (b_2.C(savedInstanceState, "android-support-nav:controller:backStack") as List<Bundle>)
                                .toTypedArray()
                    } else {
                        navController.b.e = null
                    }
                    // Cleared before the refill at the end of the block, so states from an earlier
                    // restore do not survive.
                    navigatorStates.clear()
                    // The two lists pair up by index: ids [5, 9] with ["a", ""] store 5 → "a" and
                    // 9 → null. A string list shorter than the id array throws
                    // IndexOutOfBoundsException.
                    if (savedInstanceState.containsKey("android-support-nav:controller:backStackDestIds") && savedInstanceState.containsKey(
                            "android-support-nav:controller:backStackIds"
                        )
                    ) {
                        val backStackDestIds = savedInstanceState.getIntArray(
                            "android-support-nav:controller:backStackDestIds"
                        ) ?: e2.c_2.D("android-support-nav:controller:backStackDestIds")
                        val backStackIds = savedInstanceState.getStringArrayList(
                            "android-support-nav:controller:backStackIds"
                        ) ?: e2.c_2.D("android-support-nav:controller:backStackIds")
                        var i = 0
                        for (destId in backStackDestIds) {
                            val backStackId = backStackIds[i++]
                            navController.b.l[destId] =
                                if (backStackId != "") backStackId else null
                        }
                    }
                    if (savedInstanceState.containsKey("android-support-nav:controller:backStackStates")) {
                        val backStackStates = savedInstanceState.getStringArrayList(
                            "android-support-nav:controller:backStackStates"
                        ) ?: e2.c_2.D("android-support-nav:controller:backStackStates")
                        // An id listed here without its own "…backStackStates:<id>" key is
                        // skipped; for id "x" the key read is "…backStackStates:x".
                        for (id in backStackStates) {
                            if (savedInstanceState.containsKey("android-support-nav:controller:backStackStates:$id")) {
                                val bundle = b_2.C(
                                    savedInstanceState,
                                    "android-support-nav:controller:backStackStates:$id"
                                )
                                // The deque is sized to the stored count, and each bundle is
                                // wrapped in order, so the restored entries keep their saved
                                // order.
                                val entries = ArrayDeque<o5.e_2>(bundle.size)
                                for (parcelable in bundle) {
                                    entries.addLast(o5.e_2(parcelable as Bundle))
                                }
                                navigatorStates[id] = entries
                            }
                        }
                    }
                }
                if (savedInstanceState != null) {
                    // Reading the key with both defaults tells a stored value from an absent key.
                    // Absent reads false then true, which gives null and falls back to false. A
                    // stored true reads true and gives true. A stored false reads false twice and
                    // gives false.
                    val defaultDeepLinkHandled =
                        savedInstanceState.getBoolean("android-support-nav:controller:deepLinkHandled", false)
                    // A stored value is only trusted when both defaults agree that the key is present
                    navController.e = if (!defaultDeepLinkHandled && savedInstanceState.getBoolean(
                            "android-support-nav:controller:deepLinkHandled", true
                        )
                    ) {
                        null
                    } else {
                        defaultDeepLinkHandled
                    } ?: deepLinkHandled
                }
                // The controller is returned whether or not a bundle was restored.
                return navController
            }
        }
    }
}
