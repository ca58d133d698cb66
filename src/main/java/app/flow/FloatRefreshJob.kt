@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.flow

import android.support.v4.media.session.b_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import app.tracker.ui.l_2

class FloatRefreshJob(
    @JvmField val vm: SettingsViewModel,
    @JvmField val value: Float,
    completion: Continuation<*>?,
    @JvmField val variant: Int,
) : SuspendLambda(2, completion as Continuation<Any?>?),
    Function2<CoroutineScope, Continuation<*>, Any?> {

    @JvmField
    var label: Int = 0

    /**
     * The parameter `value` shadows the property, so `this.value` is needed to carry the float
     * into the copy. Any variant other than 0 becomes 1.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        when (variant) {
            0 -> FloatRefreshJob(vm, this.value, completion, 0)
            else -> FloatRefreshJob(vm, this.value, completion, 1)
        }

    override fun invoke(p1: CoroutineScope, p2: Continuation<*>): Any? =
        (create(p1, p2) as FloatRefreshJob).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                b_2.U(result)
                val repo: MainRepository = vm.userDefaults
                // The label is set before the edit so a resumed call lands in the label 1 branch
                // instead of writing a second time.
                label = 1

                // the variant selects which stored value the edit writes
                val executed = when (variant) {
                    0 -> l_2.o(repo.dataStore, FloatSuspendLambda(value, null, 0), this)
                    else -> l_2.o(repo.dataStore, FloatSuspendLambda(value, null, 1), this)
                }

                // The suspension marker is passed through unchanged. A direct completion returns
                // Unit.
                return if (executed === suspended) suspended else Unit
            }
            1 -> b_2.U(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
