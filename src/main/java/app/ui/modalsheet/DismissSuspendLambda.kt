/*
 * Hides a SheetState and then calls onDismiss, as a suspend block that takes a CoroutineScope.
 * invoke makes a fresh copy through create, tied to the given completion, and runs invokeSuspend
 * on it with a successful Unit. label records where a resumed call carries on, so a suspension
 * inside hide resumes this same object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.ui.modalsheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/** Hides the sheet, then calls [onDismiss]. */
@OptIn(ExperimentalMaterial3Api::class)
internal class DismissSuspendLambda(
    val sheetState: SheetState,
    val onDismiss: () -> Unit,
    completion: Continuation<*>?,
    val variant: Int
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion as Continuation<Any?>?), Function2<CoroutineScope, Continuation<*>, Any?> {
    /**
     * Holds 0 before the first run and 1 once hide has been started; any other value makes
     * invokeSuspend throw.
     */
    var label = 0

    /**
     * Every branch copies the same fields and only variant differs, so a value outside 0..4, such
     * as 7, is copied as 5. The scope passed in as value is not kept.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        when (variant) {
            0 -> DismissSuspendLambda(sheetState, onDismiss, completion, 0)
            1 -> DismissSuspendLambda(sheetState, onDismiss, completion, 1)
            2 -> DismissSuspendLambda(sheetState, onDismiss, completion, 2)
            3 -> DismissSuspendLambda(sheetState, onDismiss, completion, 3)
            4 -> DismissSuspendLambda(sheetState, onDismiss, completion, 4)
            else -> DismissSuspendLambda(sheetState, onDismiss, completion, 5)
        }

    override fun invoke(scope: CoroutineScope, completion: Continuation<*>): Any? =
        (create(scope, completion) as DismissSuspendLambda).invokeSuspend(Result.success(Unit))

    /**
     * Label 0 starts sheetState.hide and returns if it suspends. Resuming enters label 1. onDismiss
     * runs only after sheetState.hide has finished.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.getOrThrow()
                // Set before hide starts, so a later resume lands in the label 1 branch and does
                // not start hide again.
                label = 1
                if ((suspend { sheetState.hide() }).startCoroutineUninterceptedOrReturn(this as Continuation<Unit>) === suspended) {
                    return suspended
                }
            }
            // A failed or cancelled hide is rethrown here, and onDismiss is then skipped.
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        onDismiss.invoke()
        return Unit
    }
}
