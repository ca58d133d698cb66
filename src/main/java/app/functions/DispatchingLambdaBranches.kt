// DispatchingLambda's kinds other than stopping the recording (16), the (Boolean) callback (18) and
// the floating window's toggle (19), split off so those could join the build; they wait (group 4).
package app.functions

import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import app.permission.OverlayToggleAction
import app.tracking.CurrentTrackData
import app.tracking.RecordState
import app.state.q_2
import java.io.File
import java.io.IOException
import java.util.UUID
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import pd.t1_2
import app.core.j
import app.core.o_2
import r4.c0_2
import s0.h
import app.common.i_2
import track.ui.TrackViewModel
import u.y0_2
import serializers.m0_2
import app.coroutine4.b9_2
import app.coroutine4.d9_2
import app.coroutine4.k3_2
import app.coroutine4.o7_2
import app.coroutine4.o9_2
import app.coroutine4.p9_2
import app.coroutine4.q6_2
import w.f1_2
import w.g_2
import w.u0_2
import x0.p_2
import app.menu.q0_2

/**
 * Returns Unit for the kinds that only act, and the built object or value for the others. Any kind
 * not listed here, including 16, 18 and 19, reaches the else branch and casts target to hi.i_2.
 */
internal fun DispatchingLambda.otherKinds(): Any? =
        when (kind) {
            // The action is built with kind 0 and handed to the holder's dispatcher rather than
            // run here.
            0 -> {
                val h = target as CoroutineScopeHolder
                h.dispatcher().dispatch(DispatchingLambdaAction(h, 0))
                Unit
            }
            // Each call gives a new random UUID string.
            1 -> UUID.randomUUID().toString()
            2 -> target as List<*>
            3 -> {
                val connection = target as Http2Connection
                // An IOException from x.p is not rethrown: it is passed to connection.d with
                // PROTOCOL_ERROR as both codes.
                try {
                    connection.x.p(2, 0, false)
                } catch (e: IOException) {
                    connection.d(ErrorCode.PROTOCOL_ERROR, ErrorCode.PROTOCOL_ERROR, e)
                }
                Unit
            }
            // "input_method" is the name of the platform's input method service, looked up through
            // the view's context.
            4 -> {
                ((target as j).b as View).context.getSystemService("input_method") as InputMethodManager
            }
            5 -> {
                // The second argument is fullEditor, so the connection is created as not being a
                // full editor.
                BaseInputConnection((target as o_2).a_4, false)
            }
            6 -> {
                val file = target as File
                // The path is removed while holding the lock c0_2.e, so the removal does not
                // overlap any other block synchronized on that lock.
                synchronized(c0_2.e) {
                    c0_2.d.remove(file.absolutePath)
                }
                Unit
            }
            7 -> {
                (target as fi.r0_2).a()
                Unit
            }
            8 -> {
                o5.n_2(target as String)
            }
            9 -> {
                // y is cleared first, then the three m2.f_2 calls run in this order, and the
                // result is always true.
                val stateHolder = target as h
                stateHolder.y = null
                m2.f_2.o(stateHolder)
                m2.f_2.n(stateHolder)
                m2.f_2.m(stateHolder)
                true
            }
            10 -> {
                val owner = target as si.g_2
                m0_2.d(owner, owner.j)
            }
            11 -> {
                val factory = target as i_2
                val name = factory.b
                // The file is placed in the no-backup files directory only when a name exists and
                // d is true. Otherwise b is passed as it is, null included. Write-ahead logging is
                // set from g on the result of either branch.
                if (name != null && factory.d) {
                    val file = File(factory.a_4.getNoBackupFilesDir(), name)
                    t6.h(factory.a_4, file.absolutePath, t6.c_2(0), factory.c, factory.e)
                } else {
                    t6.h(factory.a_4, factory.b, t6.c_2(0), factory.c, factory.e)
                }
                    .apply { setWriteAheadLoggingEnabled(factory.g) }
            }
            12 -> {
                u.d_2.m((target as fi.b0_2).m())
            }
            13 -> {
                val state = target as y0_2
                // f falls back to 0 when e is null.
                state.f = state.e?.let { (it.l.value as Number).toLong() } ?: 0L
                Unit
            }
            14 -> {
                m2.f_2.m(target as u0.a_2)
                Unit
            }
            15 -> {
                (target as b9_2).a()
            }
            // The result is 0f when o, d() or its result is null.
            17 -> {
                (target as d9_2).o?.d()?.a() ?: 0f
            }
            20 -> {
                (target as k3_2).d.invoke()
                Unit
            }
            21 -> {
                (target as q6_2).c
            }
            22 -> {
                val owner = target as o7_2
                // b runs only while n holds false, and a null b is skipped.
                if (!(owner.n.value as Boolean)) {
                    owner.b?.invoke()
                }
                Unit
            }
            23 -> {
                val originalLambda = target as q0_2
                // The lambda's result is passed with y0.r0_2.d and y0.r0_2.e, and the Float that
                // t1_2.A returns is wrapped in j3.f_2.
                val f = t1_2.A(y0.r0_2.d, y0.r0_2.e, originalLambda.invoke())
                j3.f_2(f)
            }
            24 -> {
                // Only exactly 1f gives Expanded; 0.99f gives Collapsed.
                if (((target as o9_2).a.d() as Number).toFloat() == 1f) {
                    p9_2.Expanded
                } else {
                    p9_2.Collapsed
                }
            }
            25 -> {
                o9_2(target as p9_2)
            }
            26 -> {
                // check throws IllegalStateException for any other extension: a file named
                // settings.json fails, while settings.preferences_pb returns its absolute file.
                val file = (target as q_2).invoke() as File
                val extension = file.extension
                check(extension == "preferences_pb") {
                    "File extension for file: $file does not match required extension for" +
                        " Preferences file: preferences_pb"
                }
                file.absoluteFile
            }
            27 -> {
                val owner = target as f1_2
                // z is read again after the assignment, and A copies its four fields, or becomes
                // null when no value was found.
                owner.z = m2.f_2.i(owner, u0_2.a) as w.h?
                val windowMetrics = owner.z
                owner.A = if (windowMetrics != null) {
                    g_2(
                        windowMetrics.a,
                        windowMetrics.b,
                        windowMetrics.c,
                        windowMetrics.d
                    )
                } else {
                    null
                }
                Unit
            }
            28 -> {
                // As in kind 24, only exactly 1f gives Visible, and every other value gives
                // Hidden.
                if (((target as p_2).a.d() as Number).toFloat() == 1f) {
                    x0.q_2.Visible
                } else {
                    x0.q_2.Hidden
                }
            }
            else -> hi.l_2.a((target as hi.i_2).e()) as y.m0_2
        }
