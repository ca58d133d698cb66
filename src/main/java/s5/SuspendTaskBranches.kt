// Moved out of SuspendTask.kt, where R8 had merged them with the import at start (kind 11), which
// builds there: library coroutine bodies that wait in build/left-out.txt (group 4), none of them a
// running job's: kotlinx-coroutines flow lambdas (0, 1, 3, 18, 19), paging's PagingDataPresenter
// event handler (2) and SingleRunner (4), Compose snapshotFlow collectors (5, 6, 20), animation's
// SeekableTransitionState (7), 8, foundation's clickable press (9, 10), scrollable and draggable
// state (12 to 16), detectTapGestures' press (17), foundation and material3 node lambdas (21 to
// 23) and privacy sandbox's MeasurementManager.registerSource (the default).
package s5

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.view.InputEvent
import demo.DemoData
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import tracks.TrackImporter

/**
 * Suspend lambda that hosts several coroutine bodies; [kind] selects the body that runs.
 */
class SuspendTask : mh.j, uh.e_2 {
    /**
     * Resume point of the body that kind selects. It is 0 on the first run, and each branch sets
     * it just before a call that may suspend, so the next invokeSuspend re-enters after that call.
     * A value that a branch never assigns reaches that branch's else arm, which throws
     * IllegalStateException.
     */
    @JvmField var state = 0
    /**
     * Picks the body in create, invoke and invokeSuspend, and never changes after construction.
     * Kinds 0 to 10 and 12 to 23 have their own branches. Any other number, 11 included, runs the
     * last branch of invokeSuspend, and create rebuilds any such task as kind 24.
     */
    @JvmField val kind: Int
    /**
     * Payload whose meaning depends on kind, set once by a constructor: for example the collector
     * for kind 0, the job to join for kind 18, the scope for kind 19, or the block run between
     * mutex.f and mutex.e for kind 4. create hands it on to the copy.
     */
    @JvmField val extra: Any?
    @JvmField var receiver: Any? = null
    /**
     * For most kinds, create stores the invoke argument here. Kinds 2, 8, 9, 10, 13, 17, 19 and
     * the last branch keep the value given at construction instead. Kinds 4, 7, 18 and 23 also
     * reuse this slot to keep a job, lock, scope or pending Throwable across a suspension.
     */
    @JvmField var value: Any? = null

    /**
     * Builds a kind 7 task. Only the owner is stored, in extra. The kind 7 body later fills
     * receiver and value itself, to keep the owner and the lock across its one suspension.
     */
    constructor(owner: androidx.lifecycle.q_2?, completion: kh.c_2?) : super(2, completion) {
        kind = 7
        extra = owner
    }

    /**
     * Kind 18: joins job, then runs block. The scope that create passes in lands in value, and the
     * body keeps it there while join suspends.
     */
    constructor(job: fi.h1_2?, block: uh.e_2?, completion: kh.c_2?) : super(2, completion) {
        kind = 18
        extra = job
        receiver = block
    }

    /**
     * Kind 3 stores channel in extra and block in receiver. Branch 3 of create reads the fields
     * back in that same order to rebuild the task.
     */
    constructor(channel: hi.e_2?, block: uh.e_2?, completion: kh.c_2?) : super(2, completion) {
        kind = 3
        extra = channel
        receiver = block
    }

    /**
     * Generic form for kinds whose value is fixed at build time: 2, 8, 9, 10, 13 and the last
     * branch. The caller supplies kind, and each argument goes to the field of the same name.
     */
    constructor(value: Any?, receiver: Any?, extra: Any?, completion: kh.c_2?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.value = value
        this.receiver = receiver
        this.extra = extra
    }

    /**
     * Generic form for kinds that get their value later from create, so value stays null here. The
     * kind 13 body uses this form to build a kind 12 task with a null completion.
     */
    constructor(receiver: Any?, extra: Any?, completion: kh.c_2?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.receiver = receiver
        this.extra = extra
    }

    /**
     * Kind 19 stores its item now. create copies this.value rather than the invoke argument, so
     * the block always receives the item given at construction.
     */
    constructor(block: uh.e_2?, value: Any?, scope: fi.b0_2?, completion: kh.c_2?) : super(2, completion) {
        kind = 19
        receiver = block
        this.value = value
        extra = scope
    }

    /**
     * Kind 0: the block later receives the collector from extra and the item that create puts in
     * value.
     */
    constructor(block: uh.f_2?, collector: hk.j?, completion: kh.c_2?) : super(2, completion) {
        kind = 0
        receiver = block
        extra = collector
    }

    /**
     * Kind 17 keeps scope in value. Unlike most kinds, create carries this stored scope over and
     * does not replace it with the invoke argument.
     */
    constructor(block: uh.f_2?, scope: y.v0_2?, position: g2.u_2?, completion: kh.c_2?) : super(2, completion) {
        kind = 17
        receiver = block
        value = scope
        extra = position
    }

    /**
     * Returns a fresh task of the same kind bound to completion, so invoke never runs a body on
     * this template instance and the template's state stays 0. Every slot is cast back to the type
     * its constructor takes. Because the casts allow null, a null slot passes, but a slot holding
     * another type throws ClassCastException here.
     */
    public override fun create(value: Any?, completion: kh.c_2?): kh.c_2 {
        when (kind) {
            0 -> {
                val task = SuspendTask(receiver as uh.f_2?, extra as hk.j?, completion)
                task.value = value
                return task
            }
            1 -> {
                val task = SuspendTask(receiver as hi.e_2?, extra as q0_2?, completion, 1)
                task.value = value
                return task
            }
            // The paging event was fixed at construction. The argument is ignored, so every copy
            // handles the same event.
            2 -> return SuspendTask(this.value as a0_2?, receiver as t5.a_2?, extra as x0_2?, completion, 2)
            3 -> {
                val task = SuspendTask(extra as hi.e_2?, receiver as uh.e_2?, completion)
                task.value = value
                return task
            }
            4 -> {
                val task = SuspendTask(receiver as qb.a_2?, extra as uh.c_2?, completion, 4)
                task.value = value
                return task
            }
            5 -> {
                val task = SuspendTask(receiver as u.s1_2?, extra as b1.l1_2?, completion, 5)
                task.value = value
                return task
            }
            6 -> {
                val task = SuspendTask(receiver as b1.j3_2?, extra as u.c_2?, completion, 6)
                task.value = value
                return task
            }
            // Only the owner survives the copy. The body refills receiver and value itself while
            // it runs.
            7 -> return SuspendTask(extra as androidx.lifecycle.q_2?, completion)
            8 -> return SuspendTask(this.value as ve.s_2?, receiver as ff.a_2?, extra as ff.a_2?, completion, 8)
            9 -> return SuspendTask(this.value as z.j?, receiver as z.l_2?, extra as w.p_2?, completion, 9)
            10 -> return SuspendTask(this.value as z.j?, receiver as z.h?, extra as fi.r0_2?, completion, 10)
            12 -> {
                val task = SuspendTask(receiver as y.k_2?, extra as uh.e_2?, completion, 12)
                task.value = value
                return task
            }
            13 -> return SuspendTask(this.value as y.k_2?, receiver as w.n0_2?, extra as uh.e_2?, completion, 13)
            14 -> {
                val task = SuspendTask(receiver as y.a0_2?, extra as y.e0_2?, completion, 14)
                task.value = value
                return task
            }
            15 -> {
                val task = SuspendTask(receiver as y.a0_2?, extra as y.t1_2?, completion, 15)
                task.value = value
                return task
            }
            16 -> {
                val task = SuspendTask(receiver as y.t1_2?, extra as uh.e_2?, completion, 16)
                task.value = value
                return task
            }
            // The argument order differs from the fields: receiver first, then the stored value as
            // scope, then extra as position.
            17 -> return SuspendTask(receiver as uh.f_2?, this.value as y.v0_2?, extra as g2.u_2?, completion)
            18 -> {
                val task = SuspendTask(extra as fi.h1_2?, receiver as uh.e_2?, completion)
                task.value = value
                return task
            }
            // The stored value is kept, and the argument from invoke is not used.
            19 -> return SuspendTask(receiver as uh.e_2?, this.value, extra as fi.b0_2?, completion)
            20 -> {
                val task = SuspendTask(receiver as uh.a_2?, extra as uh.e_2?, completion, 20)
                task.value = value
                return task
            }
            21 -> {
                val task = SuspendTask(receiver as uh.f_2?, extra as u7.t_2?, completion, 21)
                task.value = value
                return task
            }
            22 -> {
                val task = SuspendTask(receiver as uh.g_2?, extra as u7.t_2?, completion, 22)
                task.value = value
                return task
            }
            // Neither the argument nor this.value is copied, so the new task's value is null. The
            // kind 23 body reads value only after storing a failure there.
            23 -> return SuspendTask(receiver as ii.t0_2?, extra as v0.v8_2?, completion, 23)
            else -> return SuspendTask(this.value as y5.a_2?, receiver as Uri?, extra as InputEvent?, completion, 24)
        }
    }

    /**
     * Called with two arguments. p1 is cast to the type the chosen body expects: it stays uncast
     * for kind 0 and becomes fi.b0_2 for every kind not listed. p2 is the continuation. A failed
     * cast throws before any task is created.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val argument: Any? = when (kind) {
            0 -> p1
            5 -> p1 as b1.d2_2?
            12, 16 -> p1 as y.z0_2?
            14 -> p1 as v0.n7_2?
            15 -> p1 as y.r1_2?
            21 -> p1 as y0.f0_2?
            22 -> p1 as gh.k_2?
            else -> p1 as fi.b0_2?
        }
        // Runs the fresh copy from state 0 with gh.b0_2.a as the starting result. Whatever
        // invokeSuspend returns, including the suspension marker, goes straight back to the
        // caller.
        return (create(argument, p2 as kh.c_2?) as SuspendTask).invokeSuspend(gh.b0_2.a)
    }

    /**
     * Runs or resumes the body that kind selects. When a call returns the marker held in
     * suspended, the method returns that marker at once. The later resume comes back in with the
     * call's outcome in result, and state picks up right after that call.
     */
    public override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            0 -> {
                val suspended = lh.a_2.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        android.support.v4.media.session.b_2.U(result)
                        val item = value
                        val block = receiver as uh.f_2
                        val collector = extra as hk.j?
                        state = 1
                        // This task is passed as the continuation, so a suspending block later
                        // resumes it in state 1.
                        if (block.b(collector, item, this) === suspended) {
                            return suspended
                        }
                    }
                    // Resumed after the block, so the body has nothing left to do.
                    1 -> android.support.v4.media.session.b_2.U(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return gh.b0_2.a
            }
            1 -> {
                val suspended = lh.a_2.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        android.support.v4.media.session.b_2.U(result)
                        val scope = value as fi.b0_2?
                        val flow = ii.a1_2.j(receiver as hi.e_2?)
                        // The flow built from receiver by ii.a1_2.j is collected into an o0_2 made
                        // from extra and the scope held in value.
                        val collector = o0_2(extra as q0_2?, scope)
                        state = 1
                        if (flow.b(collector, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> android.support.v4.media.session.b_2.U(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return gh.b0_2.a
            }
            2 -> {
                val unit: Any = gh.b0_2.a
                val suspended = lh.a_2.COROUTINE_SUSPENDED
                run done@{
                    run dropApplied@{
                        run dropPending@{
                            run insertApplied@{
                                // The nested labels give the jump targets for the resume arms
                                // below: done goes to the listener step, dropApplied to the drop's
                                // load-state step, dropPending to the drop-apply step, and
                                // insertApplied to the hint logic.
                                when (state) {
                                    0 -> {
                                        android.support.v4.media.session.b_2.U(result)
                                        val event = value as a0_2?
                                        val isInsert = event is y_2
                                        if (isInsert) {
                                            val insert = event as y_2
                                            // Only a y_2 event whose type is REFRESH takes this
                                            // path. All its fields go to t5.a_2.a together with
                                            // true and field c of extra, and then control jumps
                                            // straight to the listener step.
                                            if (insert.a == v_2.REFRESH) {
                                                val presenter = receiver as t5.a_2
                                                val pages = insert.b
                                                val placeholdersBefore = insert.c
                                                val placeholdersAfter = insert.d
                                                val sourceStates = insert.e
                                                val mediatorStates = insert.f
                                                val hintReceiver = (extra as x0_2).c
                                                // State 2 resumes in the shared 1, 2 arm, which also
                                                // goes straight to the listener step.
                                                state = 2
                                                if (t5.a_2.a(presenter, pages, placeholdersBefore, placeholdersAfter, true, sourceStates, mediatorStates, hintReceiver, this) === suspended) {
                                                    return suspended
                                                }
                                                return@done
                                            }
                                        }
                                        if (isInsert) {
                                            // A non-REFRESH y_2 calls fi.e0_2.O only while
                                            // presenter.j holds true. In both cases it then falls
                                            // out of the when and on to the insert-apply step.
                                            if ((receiver as t5.a_2).j.getValue() as Boolean) {
                                                state = 3
                                                if (fi.e0_2.O(this) === suspended) {
                                                    return suspended
                                                }
                                            }
                                        } else if (event is x_2) {
                                            // An x_2 event makes the same conditional call to
                                            // fi.e0_2.O. It then jumps past every insert step to
                                            // the drop-apply step.
                                            if ((receiver as t5.a_2).j.getValue() as Boolean) {
                                                state = 5
                                                if (fi.e0_2.O(this) === suspended) {
                                                    return suspended
                                                }
                                            }
                                            return@dropPending
                                        } else {
                                            // Any other event is passed to loadStates.G only when
                                            // it is a z_2. Such events never reach the listeners,
                                            // because those fire only for y_2 and x_2.
                                            if (event is z_2) {
                                                val loadStates = (receiver as t5.a_2).e
                                                loadStates.G(event.a, event.b)
                                            }
                                            return@done
                                        }
                                    }
                                    // Resumed after the REFRESH call in state 2. State 1 is never
                                    // set in this branch. Both arms go to the listener step.
                                    1, 2 -> {
                                        android.support.v4.media.session.b_2.U(result)
                                        return@done
                                    }
                                    // Resumed after the state 3 call to fi.e0_2.O. Control falls
                                    // through to apply the insert.
                                    3 -> android.support.v4.media.session.b_2.U(result)
                                    // Resumed after the insert was applied, so control continues
                                    // with the hint logic.
                                    4 -> {
                                        android.support.v4.media.session.b_2.U(result)
                                        return@insertApplied
                                    }
                                    // Resumed after the state 5 call to fi.e0_2.O, so control
                                    // continues with the drop-apply step.
                                    5 -> {
                                        android.support.v4.media.session.b_2.U(result)
                                        return@dropPending
                                    }
                                    // Resumed after the drop was applied, so control continues
                                    // with the drop's load-state step.
                                    6 -> {
                                        android.support.v4.media.session.b_2.U(result)
                                        return@dropApplied
                                    }
                                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                                }
                                // Apply the insert to the page store and publish the new snapshot
                                val presenter = receiver as t5.a_2
                                presenter.d.f(value as a0_2?)
                                // State 4 is recorded before publishing. If the check below
                                // returns the marker, the resume lands in arm 4 and goes on to the
                                // hint logic.
                                state = 4
                                val snapshotHolder = presenter.m
                                val snapshot = snapshotHolder.b.b()
                                snapshotHolder.c.setValue(snapshot)
                                if (unit === suspended) {
                                    return suspended
                                }
                            }
                            val presenter = receiver as t5.a_2
                            val loadStates = presenter.e
                            val insert = value as y_2
                            // The insert's own states (fields e and f) are applied first, so the
                            // combined state read on the next line already reflects them.
                            loadStates.G(insert.e, insert.f)
                            val combined = (presenter.e.d as ii.v0_2).a.getValue() as e_2?
                            val sourceStates = combined?.d
                            // The combined state must exist after a y_2 event. A null here stops
                            // the body with IllegalStateException.
                            if (sourceStates == null) {
                                throw IllegalStateException("PagingDataPresenter.combinedLoadStatesCollection.stateFlow should not hold null CombinedLoadStates after Insert event.")
                            }
                            val prependEnded = sourceStates.b.a
                            val appendEnded = sourceStates.c.a
                            val loadType = insert.a
                            // No hint is needed when a PREPEND insert arrives after prepending has
                            // ended, or an APPEND insert after appending has ended. For example,
                            // PREPEND with prependEnded true gives hintNeeded false, which clears
                            // presenter.h and ends the step. A REFRESH insert never gets this far.
                            val hintNeeded = !(loadType == v_2.PREPEND && prependEnded || loadType == v_2.APPEND && appendEnded)
                            // True when every page's field b is empty. An insert with no pages
                            // also counts as empty, because all on an empty list is true.
                            val pagesEmpty = insert.b.all { (it as t1_2).b.isEmpty() }
                            if (!hintNeeded) {
                                presenter.h = false
                                return@done
                            }
                            // If presenter.h is false and at least one page has data, nothing more
                            // is done. An all-empty insert continues even when presenter.h is
                            // false.
                            if (!presenter.h && !pagesEmpty) {
                                return@done
                            }
                            // The last access already falls inside the loaded range
                            if (!pagesEmpty && presenter.i >= presenter.d.c && presenter.i <= presenter.d.c + presenter.d.b) {
                                // Example: with presenter.d.c = 3 and presenter.d.b = 10, the
                                // accepted range is 3 to 13 inclusive. A last access of 5 clears
                                // the flag and sends no hint. A last access of 14 goes on to send
                                // one.
                                presenter.h = false
                                return@done
                            }
                            // Otherwise the result of presenter.d.a(presenter.i) goes to
                            // presenter.b, if one is set. presenter.h is left as it was.
                            val hintReceiver = presenter.b
                            if (hintReceiver != null) {
                                hintReceiver.d(presenter.d.a(presenter.i))
                            }
                            return@done
                        }
                        // Apply the drop to the page store and publish the new snapshot
                        val presenter = receiver as t5.a_2
                        presenter.d.f(value as a0_2?)
                        // State 6 is recorded before publishing, so a resume continues at the
                        // drop's load-state step.
                        state = 6
                        val snapshotHolder = presenter.m
                        val snapshot = snapshotHolder.b.b()
                        snapshotHolder.c.setValue(snapshot)
                        if (unit === suspended) {
                            return suspended
                        }
                    }
                    // Field a of the x_2 event goes, together with loadStates, into a g2.a0_2 with
                    // variant 14, which is passed to loadStates.h. After that, presenter.h is
                    // cleared.
                    val loadStates = (receiver as t5.a_2).e
                    val dropType = (value as x_2).a
                    kotlin.jvm.internal.l_2.f(dropType, "type")
                    loadStates.h(g2.a0_2(14, dropType, loadStates))
                    (receiver as t5.a_2).h = false
                }
                val event = value as a0_2?
                if (event is y_2 || event is x_2) {
                    // Listeners fire only for y_2 and x_2 events, a REFRESH insert included, and
                    // in list order. A CopyOnWriteArrayList iterator walks the list as it was when
                    // the loop began, so listeners added or removed during the loop do not change
                    // this pass.
                    for (listener in (receiver as t5.a_2).f as CopyOnWriteArrayList<*>) {
                        (listener as uh.a_2).invoke()
                    }
                }
                // Every path that does not suspend or throw ends here, z_2 and unrecognised events
                // included.
                return unit
            }
            3 -> {
                val suspended = lh.a_2.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        android.support.v4.media.session.b_2.U(result)
                        val scope = value as fi.b0_2?
                        val producer = o1_2(scope, extra as hi.e_2?)
                        val block = receiver as uh.e_2
                        state = 1
                        if (block.invoke(producer, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> android.support.v4.media.session.b_2.U(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return gh.b0_2.a
            }
            4 -> {
                // The block from extra runs only after mutex.f, called with the scope's job,
                // returns true. After that, mutex.e is called with the same job whether the block
                // finishes or throws.
                val mutex = (receiver as qb.a_2).a as b1.b1_2
                val suspended = lh.a_2.COROUTINE_SUSPENDED
                // When resuming in state 2 the block has already run
                val blockFinished = state == 2
                val job: fi.h1_2
                var failure: Throwable? = null
                when (state) {
                    0 -> {
                        android.support.v4.media.session.b_2.U(result)
                        // The job is looked up in the scope's context. A scope without one stops
                        // here with IllegalStateException.
                        val element = (value as fi.b0_2).m().get(fi.y_2.b)
                            ?: throw IllegalStateException("Internal error. coroutineScope should've created a job.")
                        job = element as fi.h1_2
                        // The job is kept in value so that a resume in state 1 or 2 can get it
                        // back.
                        value = job
                        state = 1
                        val acquired = mutex.f(job, this)
                        if (acquired === suspended) {
                            return suspended
                        }
                        // A false result skips the block and ends the body with gh.b0_2.a. In that
                        // case mutex.e is never called.
                        if (!(acquired as Boolean)) {
                            return gh.b0_2.a
                        }
                    }
                    1 -> {
                        job = value as fi.h1_2
                        android.support.v4.media.session.b_2.U(result)
                        // Resumed from mutex.f. The same false check applies here as on the
                        // non-suspending path.
                        if (!(result as Boolean)) {
                            return gh.b0_2.a
                        }
                    }
                    // Resumed after the block. A failure delivered in result is caught, so mutex.e
                    // still runs before the failure is rethrown.
                    2 -> {
                        job = value as fi.h1_2
                        try {
                            android.support.v4.media.session.b_2.U(result)
                        } catch (error: Throwable) {
                            failure = error
                        }
                    }
                    // Resumed after mutex.e on the success path, so only the final return is left.
                    3 -> {
                        android.support.v4.media.session.b_2.U(result)
                        return gh.b0_2.a
                    }
                    // Resumed after mutex.e on the failure path. The failure kept in value is
                    // thrown now.
                    4 -> {
                        val pending = value as Throwable
                        android.support.v4.media.session.b_2.U(result)
                        throw pending
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Skipped when resuming in state 2. The job is stored again before the block runs,
                // so a suspension inside the block can restore it.
                if (!blockFinished) {
                    try {
                        val block = extra as uh.c_2
                        value = job
                        state = 2
                        if (block.invoke(this) === suspended) {
                            return suspended
                        }
                    } catch (error: Throwable) {
                        failure = error
                    }
                }
                // On failure, the Throwable goes into value and state becomes 4 before mutex.e is
                // called. If e does not suspend, the failure is thrown at once; otherwise arm 4
                // throws it on resume.
                val pendingFailure = failure
                if (pendingFailure != null) {
                    value = pendingFailure
                    state = 4
                    if (mutex.e(job, this) !== suspended) {
                        throw pendingFailure
                    }
                    return suspended
                }
                // The job is cleared from value before the final call, because a resume in state 3
                // needs nothing from it.
                value = null
                state = 3
                if (mutex.e(job, this) === suspended) {
                    return suspended
                }
                return gh.b0_2.a
            }
            5 -> {
                val holder = receiver as u.s1_2?
                val suspended = lh.a_2.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        android.support.v4.media.session.b_2.U(result)
                        val scope = value as b1.d2_2?
                        val flow = b1.c_2.B(a2.l0_2(holder, 24))
                        val collector = ii.z_2(scope, holder, extra as b1.l1_2?, 5)
                        state = 1
                        if (flow.b(collector, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> android.support.v4.media.session.b_2.U(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return gh.b0_2.a
            }
            6 -> {
                val suspended = lh.a_2.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        android.support.v4.media.session.b_2.U(result)
                        val scope = value as fi.b0_2?
                        val source = receiver as b1.j3_2?
                        val flow = b1.c_2.B(p5.q_2(source, 2))
                        val collector = bk.v0_2(6, extra as u.c_2?, scope)
                        state = 1
                        if (flow.b(collector, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> android.support.v4.media.session.b_2.U(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return gh.b0_2.a
            }
            7 -> {
                var owner = extra as androidx.lifecycle.q_2?
                val suspended = lh.a_2.COROUTINE_SUSPENDED
                val lock: oi.a_2
                when (state) {
                    0 -> {
                        android.support.v4.media.session.b_2.U(result)
                        val node = owner as u.y0_2
                        ((u.v1_2.b as gh.h).getValue() as l1.u_2).d(node, u.v1_2.a_4, node.g)
                        val nodeLock = node.j
                        // The lock and the owner are kept in value and receiver, so a resume in
                        // state 1 can restore both.
                        value = nodeLock
                        receiver = owner
                        state = 1
                        if (nodeLock.g(this) === suspended) {
                            return suspended
                        }
                        lock = nodeLock
                    }
                    1 -> {
                        owner = receiver as androidx.lifecycle.q_2?
                        lock = value as oi.c_2
                        android.support.v4.media.session.b_2.U(result)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The finally block calls lock.d(null) however this section ends, including when
                // resumeWith throws.
                try {
                    val node = owner as u.y0_2
                    // Copies node.b's value into node.d, then resumes any continuation waiting in
                    // node.i with node.b's value. It then clears node.i, so this body resumes that
                    // continuation once at most.
                    node.d = node.b.getValue()
                    val waiting = node.i
                    if (waiting != null) {
                        waiting.resumeWith(node.b.getValue())
                    }
                    node.i = null
                } finally {
                    lock.d(null)
                }
                return gh.b0_2.a
            }
            8 -> {
                val suspended = lh.a_2.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        android.support.v4.media.session.b_2.U(result)
                        val target = value as ve.s_2
                        val first = receiver as ff.a_2?
                        val second = extra as ff.a_2?
                        state = 1
                        // The two values from receiver and extra go to target.a, with this task as
                        // the continuation.
                        if (target.a(first, second, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> android.support.v4.media.session.b_2.U(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return gh.b0_2.a
            }
            9 -> {
                val interaction = receiver as z.l_2?
                val suspended = lh.a_2.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        android.support.v4.media.session.b_2.U(result)
                        // The body first waits through fi.e0_2.l with w.q_2.a (held as
                        // delayMillis) before the interaction is sent.
                        val delayMillis = w.q_2.a
                        state = 1
                        if (fi.e0_2.l(delayMillis, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> android.support.v4.media.session.b_2.U(result)
                    // Resumed after the send. The interaction is then stored in extra's field A,
                    // the same step the non-suspending path takes.
                    2 -> {
                        android.support.v4.media.session.b_2.U(result)
                        (extra as w.p_2).A = interaction
                        return gh.b0_2.a
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val source = value as z.j
                // State 2 is set before source.b, so a suspending send resumes in arm 2 and still
                // records the interaction.
                state = 2
                if (source.b(interaction, this) === suspended) {
                    return suspended
                }
                (extra as w.p_2).A = interaction
                return gh.b0_2.a
            }
            10 -> {
                val suspended = lh.a_2.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        android.support.v4.media.session.b_2.U(result)
                        val source = value as z.j
                        val interaction = receiver as z.h?
                        state = 1
                        if (source.b(interaction, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> android.support.v4.media.session.b_2.U(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // After the send, a() is called on extra's handle if it is present. A null handle
                // is skipped.
                val handle = extra as fi.r0_2?
                if (handle != null) {
                    handle.a()
                }
                return gh.b0_2.a
            }
            12 -> {
                // busy (field d of receiver) is true while the block runs. It is set back to false
                // on every exit: after success, on a throw from the block, and on a failure
                // delivered at resume.
                val busy = (receiver as y.k_2).d
                val suspended = lh.a_2.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        android.support.v4.media.session.b_2.U(result)
                        val scope = value as y.z0_2?
                        busy.setValue(true)
                        try {
                            val block = extra as uh.e_2
                            state = 1
                            if (block.invoke(scope, this) === suspended) {
                                return suspended
                            }
                        } catch (error: Throwable) {
                            busy.setValue(false)
                            throw error
                        }
                    }
                    // Resumed after the block. A failure in result resets busy before it is
                    // rethrown.
                    1 -> {
                        try {
                            android.support.v4.media.session.b_2.U(result)
                        } catch (error: Throwable) {
                            busy.setValue(false)
                            throw error
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                busy.setValue(false)
                return gh.b0_2.a
            }
            13 -> {
                val suspended = lh.a_2.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        android.support.v4.media.session.b_2.U(result)
                        val owner = value as y.k_2
                        val mutator = owner.c
                        val scope = owner.b
                        val priority = receiver as w.n0_2?
                        val task = SuspendTask(owner, extra as uh.e_2?, null, 12)
                        state = 1
                        if (fi.e0_2.k(w.q0_2(priority, mutator, task, scope, null), this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> android.support.v4.media.session.b_2.U(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return gh.b0_2.a
            }
            14 -> {
                val suspended = lh.a_2.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        android.support.v4.media.session.b_2.U(result)
                        val scope = value as v0.n7_2?
                        val block = receiver as y.a0_2
                        val config = extra as y.e0_2?
                        val action = u.k1_2(18, scope, config)
                        state = 1
                        if (block.invoke(action, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> android.support.v4.media.session.b_2.U(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return gh.b0_2.a
            }
            15 -> {
                val suspended = lh.a_2.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        android.support.v4.media.session.b_2.U(result)
                        val scope = value as y.r1_2?
                        val block = receiver as y.a0_2
                        val target = extra as y.t1_2?
                        val action = u.k1_2(19, scope, target)
                        state = 1
                        if (block.invoke(action, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> android.support.v4.media.session.b_2.U(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return gh.b0_2.a
            }
            16 -> {
                val suspended = lh.a_2.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        android.support.v4.media.session.b_2.U(result)
                        val scope = value as y.z0_2?
                        val target = receiver as y.t1_2
                        // The scope is stored in target.k before the block runs. The block itself
                        // receives target.l, not the scope.
                        target.k = scope
                        val block = extra as uh.e_2
                        val current = target.l
                        state = 1
                        if (block.invoke(current, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> android.support.v4.media.session.b_2.U(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return gh.b0_2.a
            }
            17 -> {
                val suspended = lh.a_2.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        android.support.v4.media.session.b_2.U(result)
                        val block = receiver as uh.f_2
                        val scope = value as y.v0_2?
                        val packedPosition = (extra as g2.u_2).c
                        val position = t1.a_2(packedPosition)
                        state = 1
                        if (block.b(scope, position, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> android.support.v4.media.session.b_2.U(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return gh.b0_2.a
            }
            18 -> {
                val suspended = lh.a_2.COROUTINE_SUSPENDED
                val scope: fi.b0_2?
                when (state) {
                    0 -> {
                        android.support.v4.media.session.b_2.U(result)
                        // The scope is kept in value while job.join may suspend. State 1 restores
                        // it from there.
                        scope = value as fi.b0_2?
                        val job = extra as fi.h1_2
                        value = scope
                        state = 1
                        if (job.join(this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        scope = value as fi.b0_2?
                        android.support.v4.media.session.b_2.U(result)
                    }
                    2 -> {
                        android.support.v4.media.session.b_2.U(result)
                        return gh.b0_2.a
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val block = receiver as uh.e_2
                // value is cleared before the block runs, because a resume in state 2 needs
                // nothing back from it.
                value = null
                state = 2
                if (block.invoke(scope, this) === suspended) {
                    return suspended
                }
                return gh.b0_2.a
            }
            19 -> {
                val suspended = lh.a_2.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        android.support.v4.media.session.b_2.U(result)
                        val block = receiver as uh.e_2
                        val item = value
                        state = 1
                        if (block.invoke(item, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> android.support.v4.media.session.b_2.U(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Reached only if the block returns without throwing. fi.e0_2.h then gets the
                // scope from extra and a new y0.e_2; a throwing block skips this call.
                fi.e0_2.h(extra as fi.b0_2?, y0.e_2())
                return gh.b0_2.a
            }
            20 -> {
                val suspended = lh.a_2.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        android.support.v4.media.session.b_2.U(result)
                        val scope = value as fi.b0_2?
                        val previous = kotlin.jvm.internal.y_2()
                        val flow = b1.c_2.B(receiver as uh.a_2?)
                        val collector = ii.z_2(previous, scope, extra as uh.e_2?, 6)
                        state = 1
                        if (flow.b(collector, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> android.support.v4.media.session.b_2.U(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return gh.b0_2.a
            }
            21 -> {
                val suspended = lh.a_2.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        android.support.v4.media.session.b_2.U(result)
                        val item = value as y0.f0_2?
                        val block = receiver as uh.f_2
                        // The node is extra's field m. The block gets the node, then the item from
                        // value, then this task.
                        val node = (extra as u7.t_2).m as y0.l_2?
                        state = 1
                        if (block.b(node, item, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> android.support.v4.media.session.b_2.U(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return gh.b0_2.a
            }
            22 -> {
                val suspended = lh.a_2.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        android.support.v4.media.session.b_2.U(result)
                        // The pair from invoke is split into its fields a and b. The block gets
                        // the node, both halves and this task.
                        val pair = value as gh.k_2
                        val first = pair.a as y0.f0_2?
                        val second = pair.b
                        val block = receiver as uh.g_2
                        val node = (extra as u7.t_2).m as y0.l_2?
                        state = 1
                        if (block.g(node, first, second, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> android.support.v4.media.session.b_2.U(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return gh.b0_2.a
            }
            23 -> {
                val inProgress = receiver as ii.t0_2?
                val target = extra as v0.v8_2
                val suspended = lh.a_2.COROUTINE_SUSPENDED
                var failure: Throwable? = null
                when (state) {
                    0 -> {
                        android.support.v4.media.session.b_2.U(result)
                        try {
                            (inProgress as ii.l1_2).r(null, true)
                            state = 1
                            if (target.c(w.n0_2.PreventUserInput, this) === suspended) {
                                return suspended
                            }
                        } catch (error: Throwable) {
                            failure = error
                        }
                    }
                    1 -> {
                        try {
                            android.support.v4.media.session.b_2.U(result)
                        } catch (error: Throwable) {
                            failure = error
                        }
                    }
                    2 -> {
                        android.support.v4.media.session.b_2.U(result)
                        return gh.b0_2.a
                    }
                    3 -> {
                        val pending = value as Throwable
                        android.support.v4.media.session.b_2.U(result)
                        throw pending
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val pendingFailure = failure
                if (pendingFailure != null) {
                    // When target.b() is true, an e.r_2 built on target goes with inProgress to
                    // ii.a1_2.h before the failure is rethrown. If that call suspends, the failure
                    // waits in value under state 3.
                    if (target.b()) {
                        val followUp = e.r_2(target, null)
                        value = pendingFailure
                        state = 3
                        if (ii.a1_2.h(inProgress, followUp, this) === suspended) {
                            return suspended
                        }
                    }
                    throw pendingFailure
                }
                // On the success path, the same follow-up runs only when target.b() is true. State
                // 2 marks it, so a resume simply returns.
                if (target.b()) {
                    val followUp = e.r_2(target, null)
                    state = 2
                    if (ii.a1_2.h(inProgress, followUp, this) === suspended) {
                        return suspended
                    }
                }
                return gh.b0_2.a
            }
            else -> {
                val suspended = lh.a_2.COROUTINE_SUSPENDED
                when (state) {
                    0 -> {
                        android.support.v4.media.session.b_2.U(result)
                        // Last branch: manager, which is field a of value, gets the Uri and the
                        // InputEvent through L. The casts allow either of them to be null.
                        val manager = (value as y5.a_2).a
                        val uri = receiver as Uri?
                        val event = extra as InputEvent?
                        state = 1
                        if (manager.L(uri, event, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> android.support.v4.media.session.b_2.U(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return gh.b0_2.a
            }
        }
    }
}
