// Moved out of CoroutineRunner.kt, where R8 had merged them with variant 9 (the journey edit's
// track file update, which builds there); nothing built creates them, and they wait in
// build/left-out.txt (group 4). Library lambdas: material3's SliderState drag (2), foundation's
// DraggableState and ScrollableState (10, 13), firebase-common's JavaDataStorage.edit (8), Coil's
// AsyncImagePainter request (the default) and other foundation and material3 bodies (0, 1, 3-7, 11,
// 12, 14, 15, 18, 19); the served libraries hold them. Variant 16 hands a URI to y5.a_2, in no file;
// variant 17 loads a route file's chart through n0_2 case 6 (waits in n0_2Branches.kt).
package app.coroutine4

import android.net.Uri
import androidx.compose.foundation.MutatePriority
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The constructors of these lambdas, as functions of CoroutineRunner's name over its constructor:
internal fun CoroutineRunner(arg: Any?, variant: Int) = CoroutineRunner(null, arg, variant)

/**
 * Gives variant 2 to a state and block pair, so otherBranches reads the receiver as v0.o7_2 and
 * the arg as s5.l_2.
 */
internal fun CoroutineRunner(state: v0.o7_2, block: s5.l_2) = CoroutineRunner(state, block, 2)

internal fun CoroutineRunner(state: y.h, block: s5.l_2) = CoroutineRunner(state, block, 10)

/**
 * Picks the body by variant and casts receiver, arg and value with as, so a variant paired with
 * the wrong types fails with ClassCastException at its first cast. value is used only as a
 * CoroutineScope by 11 and 12 and as the request by the default branch.
 */
internal suspend fun CoroutineRunner.otherBranches(value: Any?): Any? {
        return when (variant) {
            // Variants 0 and 3 build the same hk.j call with different arg types and second
            // arguments (12 and 13).
            0 -> {
                (receiver as z.i_2).a().b(hk.j(arg as b1.r1_2, 12))
                Unit
            }

            1 -> (receiver as z.j).a.b(v0.g0_2(arg as l1.q_2, 1))

            // n reads true only across the mutateWith call, which runs the block with UserInput
            // priority.
            2 -> {
                val state = receiver as v0.o7_2
                state.n.value = true
                state.s.mutateWith(state.r, MutatePriority.UserInput, arg as s5.l_2)
                state.n.value = false
                Unit
            }

            3 -> (receiver as ve.s_2).l.b(hk.j(arg as b1.l1_2, 13))

            4 -> {
                val source = receiver as ve.s_2
                val item = arg as df.j
                val h = source.h
                val i = source.i
                val rect = source.j
                // Only emits when all parts of the source are ready.
                if (h != null && i != null && rect != null) {
                    t3.l_2.s(source.m, m7.r_2.x(item, h, i, rect, source.f.h(), source.e.h()))
                }
                Unit
            }

            // The id comes from the f field of arg's a, and is always passed on with 1.0f.
            5 -> {
                val id = ((arg as jf.m_2).a as df.e_2).f
                (receiver as uh.f_2).b(id, 1.0f)
                Unit
            }

            6 -> {
                (receiver as z.j).b(arg as z.f_2)
                Unit
            }

            7 -> {
                (receiver as z.j).b(arg as z.g_2)
                Unit
            }

            // editing counts as set only when it holds true, so null is read as not editing. The
            // finally resets it even when the edit throws, so a failed edit does not block the
            // next one.
            8 -> {
                val storage = receiver as wd.a_2
                val editing = storage.b
                if (editing.get() == true) {
                    throw IllegalStateException("Don't call JavaDataStorage.edit() from within an existing edit() callback.\nThis causes deadlocks, and is generally indicative of a code smell.\nInstead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. ")
                }
                editing.set(true)
                try {
                    t3.l_2.o(storage.c, n6.e_2(arg as uh.c_2, null)) as v4.a_2
                } finally {
                    editing.set(false)
                }
            }

            // Same mutation as variant 2 but without touching any flag.
            10 -> {
                val state = receiver as y.h
                state.c.mutateWith(state.b, MutatePriority.UserInput, arg as s5.l_2)
                Unit
            }

            11 -> {
                // The launched job runs only while the call on arg is pending, and finally cancels
                // it whether that call returns or throws.
                val job = (value as CoroutineScope).launch(block = bk.h1_2(2, null, 9, false))
                try {
                    (arg as hi.i_2).a() as y.m0_2
                } finally {
                    job.cancel()
                }
            }

            12 -> {
                val scope = value as CoroutineScope
                val owner = arg as c6.b_2
                try {
                    // Each pass waits for one event, reads two values through k0 and passes all of
                    // them to c6.b_2.a, until the scope is cancelled. The finally clears owner.g
                    // on any exit, cancellation included.
                    while (scope.coroutineContext.isActive) {
                        val event = (owner.f as hi.e_2).a() as y.m0_2
                        val first = (owner.e as j3.c_2).k0(y.l0_2.a)
                        val second = (owner.e as j3.c_2).k0(y.l0_2.b)
                        c6.b_2.a(owner, owner.b as y.t1_2, event, first, second)
                    }
                } finally {
                    owner.g = null
                }
                Unit
            }

            13 -> {
                @Suppress("UNCHECKED_CAST")
                (receiver as y.t1_2).f(MutatePriority.UserInput, arg as suspend Any.() -> Unit)
                Unit
            }

            // join waits until the receiving job is complete, so f on arg never runs while that
            // job is still active.
            14 -> {
                (receiver as Job).join()
                (arg as y.v0_2).f()
                Unit
            }

            15 -> {
                val focus = receiver as s1.t_2
                val state = arg as v0.v8_2
                // a() is read again after the possibly suspending c call, so the second test sees
                // its newest value.
                if ((focus as s1.u_2).a()) {
                    state.c(MutatePriority.PreventUserInput)
                }
                if (state.b() && !(focus as s1.u_2).a()) {
                    state.a()
                }
                Unit
            }

            16 -> {
                (receiver as y5.a_2).a.M(arg as Uri)
                Unit
            }

            17 -> {
                val data = arg as yk.f_2
                // The result of the n0_2 block, run on the IO dispatcher, is what otherBranches
                // returns.
                withContext(
                    Dispatchers.IO,
                    androidx.lifecycle.n0_2(receiver as String, data.a, data.c, data.b, null, 6)
                )
            }

            18 -> {
                // A fresh list is made on every call and handed to the bk.v0_2 block.
                val list = ArrayList<Any?>()
                (receiver as z.i_2).a().b(bk.v0_2(11, list, arg as b1.l1_2))
                Unit
            }

            19 -> (receiver as z5.a_2).a.F(arg as b6.b_2)

            else -> {
                val painter = arg as z7.i_2
                val request = value as j8.i_2
                val imageLoader = painter.t.value as y7.f_2
                // The builder starts as a copy of the request and only fields the request left
                // undefined are filled. When defined.b is null, a contentScale of k2.j.b or k2.j.d
                // gives FIT and any other gives FILL; any precision other than EXACT becomes
                // INEXACT.
                val builder = j8.i_2.a(request)
                builder.d = qb.a_2(painter)
                builder.b()
                val defined = request.z
                if (defined.a == null) {
                    builder.m = t6.c_2(painter, 12)
                    builder.b()
                }
                if (defined.b == null) {
                    val contentScale = painter.o
                    builder.n = if (contentScale != k2.j.b && contentScale != k2.j.d) k8.f_2.FILL else k8.f_2.FIT
                }
                if (defined.c != k8.d_2.EXACT) {
                    builder.e = k8.d_2.INEXACT
                }
                val updated = builder.a()
                val loader = imageLoader as y7.j
                // The built request is executed on Main.immediate. A j8.q_2 result becomes z7.f_2
                // with its a mapped through painter.j, a j8.e_2 becomes z7.d_2 with a mapped only
                // when non-null, and any other result throws.
                val result = withContext(Dispatchers.Main.immediate, y7.g_2(loader, updated, null, 1)) as j8.j
                when (result) {
                    is j8.q_2 -> z7.f_2(painter.j(result.a), result)
                    is j8.e_2 -> z7.d_2(result.a?.let { painter.j(it) }, result)
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
}
