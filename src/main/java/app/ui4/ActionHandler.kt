package app.ui4

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.media.session.MediaController
import app.anim.TransitionLambda
import c3.f_2
import i0.h1_2
import i0.j0_2
import saveable.c_2
import app.lambda.m_2
import app.map2.x_2
import t.h0_2
import t0.k0_2
import app.flow3.r0_2

/**
 * One function object whose behaviour is chosen by caseIndex. Each case casts e to the type it
 * needs, so a wrong argument type throws ClassCastException. An index with no case unwraps e as a
 * Context.
 */
class ActionHandler(private val caseIndex: Int) : (Any?) -> Any? {

    @OptIn(ExperimentalStdlibApi::class)
    override fun invoke(e: Any?): Any? {
        when (caseIndex) {
            0 -> return h0_2.d(TransitionLambda(17))

            1 -> return h0_2.f(TransitionLambda(17))

            2 -> {
                // 什么都不做
                return Unit
            }

            3 -> {
                // 什么都不做
                return Unit
            }

            4 -> {
                val state = e as k0_2
                val text = state.g.b
                // Only the low 32 bits of f are used as the cursor position.
                val position = (state.f and 0xffffffffL).toInt()
                var start = -1
                // At position 0 nothing lies before the cursor, so null is returned. The guard
                // also keeps offsetByCodePoints from stepping before the start of text.
                if (position > 0) {
                    start = j0_2.p()?.b(position - 1, text) ?: -1
                    if (start < 0) {
                        // The fallback steps back one code point, so a surrogate pair counts as
                        // one unit.
                        start = Character.offsetByCodePoints(text, position, -1)
                    }
                }
                return if (start != -1) {
                    val size = (state.f and 0xffffffffL).toInt() - start
                    // Backward cases pass the size as the first argument of f_2, forward cases as
                    // the second.
                    f_2(size, 0)
                } else {
                    null
                }
            }

            5 -> {
                val state = e as k0_2
                val text = state.g.b
                val position = (state.f and 0xffffffffL).toInt()
                // A result of -1 from j0_2.l yields null.
                val end = j0_2.l(position, text)
                return if (end != -1) {
                    val size = end - (state.f and 0xffffffffL).toInt()
                    f_2(0, size)
                } else {
                    null
                }
            }

            6 -> {
                val state = e as k0_2
                // Cases 6 to 9 return null whenever their boundary lookup returns null.
                return state.e()?.let { prevStart ->
                    val size = (state.f and 0xffffffffL).toInt() - prevStart.toInt()
                    f_2(size, 0)
                }
            }

            7 -> {
                val state = e as k0_2
                val nextEnd = state.d()
                return nextEnd?.let { end ->
                    val size = end.toInt() - (state.f and 0xffffffffL).toInt()
                    f_2(0, size)
                }
            }

            8 -> {
                val state = e as k0_2
                val prevEnd = state.c()
                return prevEnd?.let { end ->
                    val size = (state.f and 0xffffffffL).toInt() - end.toInt()
                    f_2(size, 0)
                }
            }

            9 -> {
                val state = e as k0_2
                val nextStart = state.b()
                return nextStart?.let { start ->
                    val size = start.toInt() - (state.f and 0xffffffffL).toInt()
                    f_2(0, size)
                }
            }

            10 -> {
                val list = e as List<*>
                // list needs at least two items: a Float at index 0 and a Boolean at index 1 that
                // picks Vertical when true.
                return h1_2(
                    if (list[1] as Boolean) r0_2.Vertical else r0_2.Horizontal,
                    list[0] as Float
                )
            }

            11 -> {
                val args = e as x_2
                // Cases 11 to 20 behave identically: each sets b and c on the argument and returns
                // Unit.
                args.b = true
                args.c = true
                return Unit
            }

            12 -> {
                val args = e as x_2
                args.b = true
                args.c = true
                return Unit
            }

            13 -> {
                val args = e as x_2
                args.b = true
                args.c = true
                return Unit
            }

            14 -> {
                val args = e as x_2
                args.b = true
                args.c = true
                return Unit
            }

            15 -> {
                val args = e as x_2
                args.b = true
                args.c = true
                return Unit
            }

            16 -> {
                val args = e as x_2
                args.b = true
                args.c = true
                return Unit
            }

            17 -> {
                val args = e as x_2
                args.b = true
                args.c = true
                return Unit
            }

            18 -> {
                val args = e as x_2
                args.b = true
                args.c = true
                return Unit
            }

            19 -> {
                val args = e as x_2
                args.b = true
                args.c = true
                return Unit
            }

            20 -> {
                val args = e as x_2
                args.b = true
                args.c = true
                return Unit
            }

            21 -> {
                val context = e as Context
                val processTextApps = context.packageManager.queryIntentActivities(
                    Intent().setAction(Intent.ACTION_PROCESS_TEXT).setType("text/plain"),
                    0
                )
                return processTextApps.filter {
                    // 本应用的活动直接保留，其他应用的活动须已导出且权限已授予
                    context.packageName == it.activityInfo.packageName || (
                            it.activityInfo.exported &&
                                    (it.activityInfo.permission == null || context.checkSelfPermission(it.activityInfo.permission) == PackageManager.PERMISSION_GRANTED)
                            )
                }
            }

            22 -> {
                @Suppress("UNCHECKED_CAST")
                val map = e as Map<Any, Map<String, List<Any?>>>
                return c_2(map)
            }

            23 -> return e

            24 -> {
                // Listeners run while the lock on m_2.c is held, so anything else synchronizing on
                // it waits until every listener returns. A listener that throws stops the rest
                // from running.
                synchronized(m_2.c) {
                    val snapshot = m_2.i as List<*>

                    for (index in snapshot.indices) {
                        @Suppress("UNCHECKED_CAST")
                        val listener = snapshot[index] as (Any?) -> Any?
                        listener(e)
                    }
                }
                return Unit
            }

            25 -> return Unit

            // Gives full-width lowercase hex, so 255 becomes "000000ff". This call is the reason
            // for the ExperimentalStdlibApi opt-in.
            26 -> return (e as Int).toHexString()

            27 -> return 0

            28 -> {
                val controller = e as MediaController
                return controller.packageName
            }
        }
        // 取出被包装的 Context
        val context = e as Context
        // Only one wrapper level is removed, and a Context that is not a ContextWrapper gives
        // null.
        return if (context is ContextWrapper) context.baseContext else null
    }
}
