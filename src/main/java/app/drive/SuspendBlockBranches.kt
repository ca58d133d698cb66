/*
 * Runs many unrelated suspend bodies through one SuspendLambda subclass, and the kind captured at
 * construction picks the body. A caller invokes it with a receiver and a continuation. invoke
 * builds a fresh copy through create and starts that copy's invokeSuspend with a success Unit.
 * Most kinds share a two-step shape: at label 0 they set state to 1 before a call that may suspend
 * (kinds 6 and 18 also use 2). On resume they re-enter with that label and read the result instead
 * of repeating the call. The input captured at construction is the only data a body gets, and each
 * body casts it back to the type its kind expects.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

// SuspendBlock's kinds other than 0, 2 and 23 (the Firebase sign-in, the credential clearing and the
// orientation lock, which build in SuspendBlock.kt): the worker settings read (19) and library suspend
// lambdas (Compose, Room, DataStore, WorkManager, Coil); they wait in build/left-out.txt group 4.
package app.drive

import android.util.Log
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.ui.LogFormatter
import app.util.WorkerSource
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

// One class backs several suspend lambdas: `kind` selects the body and `state` is the resume label
// (kind 1 uses it for its captured int instead).
class SuspendBlock(
    @JvmField val input: Any?,
    @JvmField var state: Int,
    completion: Continuation<*>?,
    @JvmField val kind: Int,
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    /**
     * Starts the new block at label 0. Kind 1 needs its captured int, so it goes through the
     * primary constructor instead.
     */
    constructor(input: Any?, completion: Continuation<*>?, kind: Int) : this(input, 0, completion, kind)

    /**
     * Wraps a plain function that takes a continuation as kind 11, so invokeSuspend can call it
     * with this block as the continuation. create uses this constructor to rebuild kind 11.
     */
    constructor(c: (Continuation<Any?>) -> Any?, completion: Continuation<*>?) : this(c, 0, completion, 11)

    /**
     * The `value` argument is ignored. The input captured at construction is reused, and only
     * kind 1 carries over `state`, as its int. Every other kind restarts at 0. Any kind
     * outside 0 to 22 is rebuilt as 24, so it lands in the final else branch of invokeSuspend.
     * Kind 23 (with its captured int) builds in SuspendBlock.kt.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (kind) {
        0 -> SuspendBlock(input as String, completion, 0)
        // Passing state here keeps kind 1's captured int in the new copy, since invokeSuspend
        // compares against it and writes it.
        1 -> SuspendBlock(input as d0.u_2, state, completion, 1)
        2 -> SuspendBlock(input as h4.l_2, completion, 2)
        3 -> SuspendBlock(input as r0.j, completion, 3)
        4 -> SuspendBlock(input as f6.i_2, completion, 4)
        5 -> SuspendBlock(input as f6.t0_2, completion, 5)
        6 -> SuspendBlock(input as g2.m0_2, completion, 6)
        7 -> SuspendBlock(input as fi.t_2, completion, 7)
        8 -> SuspendBlock(input as r0.g_2, completion, 8)
        9 -> SuspendBlock(input as ii.i_2, completion, 9)
        10 -> SuspendBlock(input as x0.p_2, completion, 10)
        // Kind 11 goes through the two-argument constructor, which sets the kind to 11 again.
        11 -> SuspendBlock(input as (Continuation<Any?>) -> Any?, completion)
        12 -> SuspendBlock(input as u.y0_2, completion, 12)
        13 -> SuspendBlock(input as v0.j3_2, completion, 13)
        14 -> SuspendBlock(input as v0.m8_2, completion, 14)
        15 -> SuspendBlock(input as r4.f_2, completion, 15)
        16 -> SuspendBlock(input as w.s_2, completion, 16)
        17 -> SuspendBlock(input as w.x_2, completion, 17)
        18 -> SuspendBlock(input as w.l0_2, completion, 18)
        19 -> SuspendBlock(input as WorkerSource, completion, 19)
        20 -> SuspendBlock(input as ConstraintTrackingWorker, completion, 20)
        21 -> SuspendBlock(input as c6.b_2, completion, 21)
        22 -> SuspendBlock(input as y5.a_2, completion, 22)
        else -> SuspendBlock(input as z7.i_2, completion, 24)
    }

    /**
     * Each call runs a fresh copy from create, so this instance's label is never advanced by
     * invoke. Kind 1 reports Unit and kind 18 reports COROUTINE_SUSPENDED, whatever the
     * body returned.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        1 -> {
            (create(p1, p2 as Continuation<*>) as SuspendBlock).invokeSuspend(Result.success(Unit))
            // Kind 1's body has no suspension point and ends in Unit, so returning Unit matches
            // what the copy produced.
            Unit
        }
        18 -> {
            (create(p1, p2 as Continuation<*>) as SuspendBlock).invokeSuspend(Result.success(Unit))
            // Every return path of kind 18's body yields COROUTINE_SUSPENDED, because its loop
            // ends only at a suspending call, so this fixed value is the same one.
            COROUTINE_SUSPENDED
        }
        else -> (create(p1, p2 as Continuation<*>) as SuspendBlock).invokeSuspend(Result.success(Unit))
    }

    /**
     * The same instance is re-entered on each resume. state tells a body whether it is starting
     * (0) or returning from a call it made. result carries that call's outcome, and getOrThrow
     * rethrows it if the call failed.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (kind) {
            0 -> {
                // ok stays false unless the awaited sign-in result has a non-null a. Any Exception
                // from the call or the await also leaves it false, after logging.
                var ok = false
                // The same guard opens every kind: a label the body never sets means the block was
                // resumed out of order, so it fails with IllegalStateException rather than picking
                // a step.
                if (state != 0 && state != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // On a first start, a failed result is rethrown here, outside the try. On resume
                // at label 1, the getOrThrow below sits inside the try, so a failed await is
                // logged and yields false instead of throwing.
                if (state == 0) result.getOrThrow()
                try {
                    val authResult = if (state == 1) {
                        result.getOrThrow()
                    } else {
                        val auth = FirebaseAuth.getInstance()
                        val token = input as String
                        val task: Task<*> = auth.signInWithCredential(ed.o_2(token, null))
                        // The label is set before awaiting, so when the task completes later this
                        // block re-enters through the state == 1 branch and takes the task's
                        // result from result.
                        state = 1
                        val awaited = e2.c_2.u(task, this)
                        // Returning COROUTINE_SUSPENDED hands control back to the caller, so the
                        // Boolean is produced only on the resumed call.
                        if (awaited === COROUTINE_SUSPENDED) return awaited
                        awaited
                    }
                    if ((authResult as fd.y_2).a != null) ok = true
                } catch (e: Exception) {
                    Log.e("FirebaseSignHelper", "Firebase sign in failed", e)
                }
                ok
            }
            1 -> {
                result.getOrThrow()
                val st = input as d0.u_2
                val child = st.e
                val bound = child.b as b1.r1_2
                // Compares h() of the child's b with the captured int. When they differ, or the
                // child's c gives anything but 0, the fields of st.n are reset after d() is
                // called. Example: a captured 3, h() giving 3 and c giving 0 skip the reset.
                if (bound.h() != state || (child.c as b1.r1_2).h() != 0) {
                    val cur = st.n
                    cur.d()
                    cur.b = null
                    cur.c = -1
                }
                // The captured int and 0 are written through child.b whether or not the reset ran.
                // st.k is called only when it is non-null.
                child.b(state, 0)
                child.d = null
                st.k?.l()
                Unit
            }
            2 -> {
                // Both paths catch only exceptions of type i4.a_2, from the first call and from
                // the resumed result. The caught exception becomes error and is logged. Any other
                // exception type propagates to the caller.
                val error: Throwable = if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        result.getOrThrow()
                        // A resumed call that completed normally returns Unit here and skips the
                        // logging below.
                        return Unit
                    } catch (e: i4.a_2) {
                        e
                    }
                } else {
                    result.getOrThrow()
                    try {
                        val request = h4.a_2()
                        val t = input as h4.l_2
                        state = 1
                        // This path always returns: COROUTINE_SUSPENDED when t.a suspended,
                        // otherwise Unit. The log line below is therefore reached only through a
                        // caught exception.
                        return if (t.a(request, this) === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
                    } catch (e: i4.a_2) {
                        e
                    }
                }
                LogFormatter.log("Couldn't clear user credentials: ", error.localizedMessage, "GoogleSignInScreen")
                Unit
            }
            3 -> {
                // Kinds 3, 4, 5, 8, 9, 11, 12, 13, 15 and 17 share this shape: one suspending call
                // at label 0, then on resume at label 1 only the outcome is checked before
                // returning Unit. A failure from the call therefore surfaces as the exception
                // getOrThrow throws.
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val st = (input as r0.j).c as u.k_2
                    val spec = u.d_2.p(0.0f, 400.0f, 0.5f, 1)
                    state = 1
                    if (u.d_2.i(st, 0.0f, spec, null, this, 8) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                Unit
            }
            4 -> {
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val tracker = input as f6.i_2
                    state = 1
                    if (tracker.b(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            5 -> {
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val w = input as f6.t0_2
                    state = 1
                    if (w.g(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            6 -> {
                val t = input as g2.m0_2
                if (state != 0) {
                    if (state != 1 && state != 2) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val handler: PointerInputEventHandler = t.r
                    // This kind records 2 rather than 1 before the call. The resume check accepts
                    // either label, and both lead to the same final Unit.
                    state = 2
                    if (handler.invoke(t, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            7 -> {
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val t: fi.t1_2 = input as fi.t_2
                    state = 1
                    // No Unit follows here, so the branch's value is the body's result. The return
                    // of t.p, COROUTINE_SUSPENDED included, goes straight out, and on resume the
                    // value from getOrThrow is returned.
                    t.p(this)
                }
            }
            8 -> {
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val t = input as r0.g_2
                    state = 1
                    if (fi.e0_2.k(a6.e_2(t, null, 26), this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                Unit
            }
            9 -> {
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val flow = input as ii.i_2
                    state = 1
                    if (flow.b(ji.s_2.a, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            10 -> {
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val ctrl = input as x0.p_2
                    state = 1
                    val anim = ctrl.a
                    // Only a value of exactly 1.0f counts as Visible. Example: e.value of 0.4f
                    // gives Hidden, so the target below is 1.0f. A value of 1.0f gives Visible and
                    // a target of 0.0f.
                    val visibility =
                        if ((anim.e.value as Number).toFloat() == 1.0f) x0.q_2.Visible else x0.q_2.Hidden
                    x0.n_2.a
                    // Animate towards the opposite of the current visibility.
                    val target = if (visibility != x0.q_2.Visible) 1.0f else 0.0f
                    if (u.c_2.c(anim, target, x0.n_2.d, null, this, 12) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                Unit
            }
            11 -> {
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val t = input as (Continuation<Any?>) -> Any?
                    state = 1
                    // The stored function receives this block as its continuation, so a suspension
                    // inside it resumes here at label 1.
                    if (t.invoke(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            12 -> {
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val t = input as u.y0_2
                    state = 1
                    if (u.y0_2.E(t, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            13 -> {
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val anim = (input as v0.j3_2).e
                    state = 1
                    if (u.c_2.c(anim, 0.0f, null, null, this, 14) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                Unit
            }
            14 -> {
                val t = input as v0.m8_2
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // A new holder is created on every fresh start and is handed only to the
                    // collector, so nothing from an earlier run is carried into it.
                    val registry = kotlin.jvm.internal.w_2()
                    val upstream = t.o.a()
                    val collector = bk.v0_2(9, registry, t)
                    state = 1
                    if (upstream.b(collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            15 -> {
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val t = input as r4.f_2
                    state = 1
                    if (t.invoke(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            16 -> {
                val store = input as w.s_2
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // Three new holders are created per start and passed, with store, to one
                    // collector for src.b. A resume at label 1 does not recreate them, because it
                    // only checks the outcome.
                    val hl = kotlin.jvm.internal.w_2()
                    val hs = kotlin.jvm.internal.w_2()
                    val hf = kotlin.jvm.internal.w_2()
                    val src = store.o.a()
                    val collector = i0.q_2(hl, hs, hf, store, 2)
                    state = 1
                    if (src.b(collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            17 -> {
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val proto = input as w.x_2
                    state = 1
                    if (m7.r_2.o(proto, null, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
            18 -> {
                val st = input as w.l0_2
                run resume@{
                    // A first start and a resume at label 2 both fall through to the st.y await
                    // below. A resume at label 1 leaves this block at once and goes on to the
                    // loop.
                    if (state != 0) {
                        if (state == 1) {
                            result.getOrThrow()
                            return@resume
                        }
                        if (state != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        result.getOrThrow()
                        // Label 2 marks the call made inside the loop below, so finishing it here
                        // runs the same d() step the loop runs after a call that did not suspend.
                        val t = st.t
                        if (t != null) {
                            (t as w.x0_2).d()
                        }
                    } else {
                        result.getOrThrow()
                    }
                    val job = st.y
                    if (job != null) {
                        // When st.y is null the await is skipped, and control goes straight on to
                        // the loop.
                        state = 1
                        if (job.a(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                }
                // Runs until one of the awaited calls suspends.
                while (true) {
                    // Each pass handles st.t first, under label 2, then st.y, under label 1. A
                    // call that completes without suspending lets the pass go on, so the loop
                    // leaves only through break.
                    if (st.t != null) {
                        val action = v0.j0_2(26)
                        state = 2
                        // context here is this coroutine's own CoroutineContext, which the
                        // SuspendLambda base provides.
                        val repo = b1.c_2.s(context).g(this, b1.g1_2(action, 0))
                        if (repo === COROUTINE_SUSPENDED) break
                        val t = st.t
                        if (t != null) {
                            (t as w.x0_2).d()
                        }
                    }
                    val again = st.y
                    if (again != null) {
                        state = 1
                        if (again.a(this) === COROUTINE_SUSPENDED) break
                    }
                }
                // This line is reached only after a break, so the marker returned is the one that
                // break saw.
                COROUTINE_SUSPENDED
            }
            19 -> {
                val r: Any?
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // On resume, the read value arrives through result rather than from the call
                    // below.
                    r = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val data = (input as WorkerSource).dataStore.data
                    state = 1
                    r = ii.a1_2.p(data, this)
                    if (r === COROUTINE_SUSPENDED) return r
                }
                // A null read falls back to hh.s_2.a. Besides kind 0, this is the only kind that
                // computes a value of its own rather than Unit or a passed-through call result.
                val prefs = r as v4.a_2?
                if (prefs != null) prefs.a() else hh.s_2.a
            }
            20 -> {
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val worker = input as ConstraintTrackingWorker
                    state = 1
                    // As in kind 7, the call's return value is the branch's value and leaves
                    // invokeSuspend unchanged.
                    ConstraintTrackingWorker.c(worker, this)
                }
            }
            21 -> {
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val trigger = (input as c6.b_2).f as hi.e_2
                    state = 1
                    // The value from fi.e0_2.k goes out unchanged here. Kind 8 calls the same
                    // function but returns Unit after it.
                    fi.e0_2.k(v0.f6_2(trigger, null, 11), this)
                }
            }
            22 -> {
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val ctrl = (input as y5.a_2).a
                    state = 1
                    // As in kind 7, the result of ctrl.A is returned as it is, COROUTINE_SUSPENDED
                    // included.
                    ctrl.A(this)
                }
            }
            else -> {
                // Every kind not matched above lands here, 24 included, so its input must cast to
                // z7.i_2 or a ClassCastException is thrown.
                val svm = input as z7.i_2
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val windowFlow = b1.c_2.B(y.h1_2(svm, 1))
                    val block = v0.f6_2(svm, null, 20)
                    ii.e0_2.a
                    // windowFlow and block are combined before anything is collected. Only the
                    // combined flow is collected, at label 1, with a collector built from svm.
                    val sampled = ii.a1_2.t(windowFlow, ii.d0_2(block, null))
                    val collector = re.k_2(svm, 2)
                    state = 1
                    if (sampled.b(collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                Unit
            }
        }
    }
}
