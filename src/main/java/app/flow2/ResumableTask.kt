/*
 * Implements the emit step of several flow operators in one class: caseIndex picks the step, and
 * owner, next and block carry that step's state, downstream and function. Running state lives in
 * caller-supplied Refs that each emit mutates.
 */
package app.flow2

import app.coroutine.NullMarker
import app.tasks3.Pending
import app.tasks3.SuspendTask
import app.state.d2_2
import functions.TernaryFunction
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import u.s1_2

/** Flow collector that runs one of several collection steps, selected by [caseIndex]. */
class ResumableTask(
    owner: Any?,
    next: Any?,
    block: Any?,
    @JvmField val caseIndex: Int
) : FlowCollector<Any?> {

    @JvmField val owner: Any? = owner
    @JvmField val next: Any? = next
    @JvmField val block: Any? = block

    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            5 -> {
                val refBool = owner as d2_2
                val d = next as s1_2
                val predicateState = block as b1.l1_2
                // The predicate runs only when the value is true.
                val matches = (value as Boolean) &&
                        (predicateState.value as (Any?, Any?) -> Boolean).invoke(d.a.n(), d.d.value)
                refBool.value = matches
            }
            // Drops values while block returns true. After its first false, every value passes
            // without calling block: with x < 3 and values 1, 2, 5, 1, downstream gets 5, 1.
            0 -> {
                val matched = owner as Ref.BooleanRef
                if (matched.element) {
                    (next as FlowCollector<Any?>).emit(value)
                } else
                    if (!((block as suspend (Any?) -> Boolean).invoke(value))) {
                        matched.element = true
                        (next as FlowCollector<Any?>).emit(value)
                    }
            }
            // Accumulator starts at the caller's Ref value: 0 with addition over 1, 2 emits 1, 3.
            4 -> {
                val accumulator = owner as Ref.ObjectRef<Any?>
                val run = (block as BinaryFunction).invoke(accumulator.element, value)
                accumulator.element = run
                (next as FlowCollector<Any?>).emit(accumulator.element)
            }
            3 -> {
                val accumulator = owner as Ref.ObjectRef<Any?>
                val previous: Any? = accumulator.element
                var sort: Any?
                if (previous !== Pending) {
                    sort = (block as TernaryFunction).invoke(previous, value)
                } else {
                    sort = value
                }
                accumulator.element = sort
                (next as FlowCollector<Any?>).emit(accumulator.element)
            }
            2 -> {
                val event = value as d.a_2
                if (((owner as b1.l1_2).value as List<*>).size > 1) {
                    (next as b1.l1_2).value = true
                    (block as b1.q1_2).i(event.c)
                }
            }
            1 -> {
                NullMarker.withContextUndispatched(owner as CoroutineContext, value, next, block as androidx.lifecycle.m0_2)
            }
            else -> {
                // The previous job is cancelled and joined before the next block starts, so two
                // blocks never overlap.
                val coroutine = owner as Ref.ObjectRef<Any?>
                val job = coroutine.element as Job?
                if (job != null) {
                    job.cancel(y0.e_2())
                    job.join()
                }
                val scope = next as CoroutineScope
                val task = scope.launch(
                    start = CoroutineStart.UNDISPATCHED,
                    block = SuspendTask(block as suspend (Any?) -> Unit, value, scope, null)
                )
                coroutine.element = task
            }
        }
    }

    constructor(owner: Ref.BooleanRef, next: FlowCollector<*>, block: suspend (Any?) -> Boolean) : this(owner, next, block, 0)

    /**
     * Here block precedes next, unlike the primary constructor.
     */
    constructor(owner: Ref.ObjectRef<*>, block: BinaryFunction, next: FlowCollector<*>) : this(owner, next, block, 4)

    constructor(owner: Ref.ObjectRef<*>, block: TernaryFunction, next: FlowCollector<*>) : this(owner, next, block, 3)

    constructor(next: FlowCollector<*>, context: CoroutineContext) : this(
        context,
        ki.b_2.m(context),
        androidx.lifecycle.m0_2(next, null, 26),
        1
    )
}
