package app.ui.modalsheet

import app.coroutine2.j
import app.coroutine4.q6_2

/** Hides the sheet, then calls [onDismiss]. */
class DismissSuspendLambda(
    val sheetState: q6_2,
    val onDismiss: uh.a_2,
    completion: kh.c_2?,
    val variant: Int
) : j(2, completion), uh.e_2 {
    var label = 0

    /**
     * Every variant builds the same class with the same fields. Any variant outside 0–4 becomes 5.
     */
    override fun create(value: Any?, completion: kh.c_2): kh.c_2 =
        when (variant) {
            0 -> DismissSuspendLambda(sheetState, onDismiss, completion, 0)
            1 -> DismissSuspendLambda(sheetState, onDismiss, completion, 1)
            2 -> DismissSuspendLambda(sheetState, onDismiss, completion, 2)
            3 -> DismissSuspendLambda(sheetState, onDismiss, completion, 3)
            4 -> DismissSuspendLambda(sheetState, onDismiss, completion, 4)
            else -> DismissSuspendLambda(sheetState, onDismiss, completion, 5)
        }

    /**
     * Each invoke works on a fresh instance, so label never carries over between calls.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? =
        (create(scope, completion as kh.c_2) as DismissSuspendLambda).invokeSuspend(gh.b0_2.a)

    /**
     * Label 0 starts sheetState.c and returns if it suspends. Resuming enters label 1. onDismiss
     * runs only after sheetState.c has finished.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = lh.a_2.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                android.support.v4.media.session.b_2.U(result)
                label = 1
                if (sheetState.c(this) === suspended) {
                    return suspended
                }
            }
            1 -> android.support.v4.media.session.b_2.U(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        onDismiss.invoke()
        return gh.b0_2.a
    }
}
