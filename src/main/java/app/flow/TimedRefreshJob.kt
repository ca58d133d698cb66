/*
 * Runs a coroutine that converts the start value to an ARGB colour int and writes it to the
 * settings store through editStore. invoke builds a copy through create and runs invokeSuspend.
 * Label 0 moves to label 1 before the edit starts, and the edit later resumes the job there.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.flow

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

internal class TimedRefreshJob(
    @JvmField val vm: SettingsViewModel,
    @JvmField val start: Long,
    completion: Continuation<*>?,
    @JvmField val variant: Int,
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion as Continuation<Any?>?),
    Function2<CoroutineScope, Continuation<*>, Any?> {

    @JvmField
    var label: Int = 0

    /**
     * Variants 0 to 2 are kept and anything else becomes 3, so variant 9 builds the same job as
     * variant 3.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        when (variant) {
            0 -> TimedRefreshJob(vm, start, completion, 0)
            1 -> TimedRefreshJob(vm, start, completion, 1)
            2 -> TimedRefreshJob(vm, start, completion, 2)
            else -> TimedRefreshJob(vm, start, completion, 3)
        }

    override fun invoke(p1: CoroutineScope, p2: Continuation<*>): Any? =
        (create(p1, p2) as TimedRefreshJob).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.getOrThrow()
                val repo: SettingsRepository = vm.userDefaults
                // start is read as a packed Compose colour, and toArgb turns it into an sRGB ARGB
                // Int for the store.
                val converted = Color(start.toULong()).toArgb()
                label = 1

                // the variant selects which stored value the edit writes
                val executed = when (variant) {
                    // The job's variants 0, 1, 2 and any other map to StateMachineLambda variants
                    // 0, 2, 6 and 7. Variant 9 therefore reaches 7.
                    0 -> editStore(this, repo, StateMachineLambda(converted, null, 0))
                    1 -> editStore(this, repo, StateMachineLambda(converted, null, 2))
                    2 -> editStore(this, repo, StateMachineLambda(converted, null, 6))
                    else -> editStore(this, repo, StateMachineLambda(converted, null, 7))
                }

                // Returns COROUTINE_SUSPENDED while the edit is pending, or Unit if it already
                // finished.
                return if (executed === suspended) suspended else Unit
            }
            // A resumption after a failed edit rethrows here through getOrThrow.
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
