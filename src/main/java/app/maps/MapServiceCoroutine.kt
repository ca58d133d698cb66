/*
 * Runs a stop of the speed overlay service as a suspend lambda of two arguments. invoke builds a
 * fresh copy bound to the caller's continuation through create and runs its body at once. The body
 * never suspends, so every call finishes synchronously and yields Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.maps

import android.content.Context
import android.content.Intent
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import luo.gpstracker.overlay.SpeedOverlayService

/**
 * Two-argument suspend block whose variant picks the body: 0 stops the speed overlay service. (1
 * started and 2 registered maps-compose's usage attribution, library code that R8 merged in; they
 * went, as maps-compose does that itself.)
 */
internal class MapServiceCoroutine(
    // (Not named context: that is the continuation's own.)
    val appContext: Context,
    completion: Continuation<*>?,
    val variant: Int
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    /**
     * create ignores its first argument and copies appContext and the variant, except that any
     * variant other than 0 or 1 becomes 2.
     */
    override fun create(o: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (variant) {
            0 -> MapServiceCoroutine(appContext, completion, 0) as Continuation<Unit>
            1 -> MapServiceCoroutine(appContext, completion, 1) as Continuation<Unit>
            else -> MapServiceCoroutine(appContext, completion, 2) as Continuation<Unit>
        }
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        val scope = o as kotlinx.coroutines.CoroutineScope
        val completion = o1 as Continuation<*>
        return when (variant) {
            0 -> {
                val instance = create(scope, completion) as MapServiceCoroutine
                val result = Unit
                // invokeSuspend is called directly rather than through resumeWith, and its return
                // value is discarded because it is always Unit.
                instance.invokeSuspend(Result.success(result))
                result
            }
            1 -> {
                val instance = create(scope, completion) as MapServiceCoroutine
                val result = Unit
                instance.invokeSuspend(Result.success(result))
                result
            }
            else -> {
                val instance = create(scope, completion) as MapServiceCoroutine
                val result = Unit
                instance.invokeSuspend(Result.success(result))
                result
            }
        }
    }

    override fun invokeSuspend(o: Result<Any?>): Any? {
        when (variant) {
            0 -> {
                // Uses an explicit Intent naming SpeedOverlayService, and the Boolean that
                // stopService returns is ignored. Variants 1 and 2 reach no branch and just return
                // Unit.
                appContext.stopService(Intent(appContext, SpeedOverlayService::class.java))
            }
        }
        return Unit
    }
}
