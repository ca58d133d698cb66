/*
 * Runs one step of a two-state coroutine that edits the settings store with a float value. invoke
 * builds a fresh copy through create, then runs invokeSuspend. Label 0 reads vm.userDefaults,
 * moves label to 1 and hands itself to editStore as the continuation. When the edit finishes it
 * resumes this job at label 1, which only rethrows a failed result. editStore starts the store's
 * edit directly on the caller's continuation and returns either COROUTINE_SUSPENDED or the result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.flow

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The second argument of create is the completion for the new run; the scope argument is ignored.
 */
internal class FloatRefreshJob(
    @JvmField val vm: SettingsViewModel,
    @JvmField val value: Float,
    completion: Continuation<*>?,
    @JvmField val variant: Int,
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion as Continuation<Any?>?),
    Function2<CoroutineScope, Continuation<*>, Any?> {

    @JvmField
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        when (variant) {
            // Only variant 0 is copied as is; any other variant becomes 1, so 5 and 1 build the
            // same edit.
            0 -> FloatRefreshJob(vm, this.value, completion, 0)
            else -> FloatRefreshJob(vm, this.value, completion, 1)
        }

    override fun invoke(p1: CoroutineScope, p2: Continuation<*>): Any? =
        (create(p1, p2) as FloatRefreshJob).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.getOrThrow()
                val repo: SettingsRepository = vm.userDefaults
                // Label 1 is set before the edit starts, so a resumption always lands in the
                // result branch.
                label = 1

                // the variant selects which stored value the edit writes
                val executed = when (variant) {
                    0 -> editStore(this, repo, FloatSuspendLambda(value, null, 0))
                    else -> editStore(this, repo, FloatSuspendLambda(value, null, 1))
                }

                // Passing COROUTINE_SUSPENDED through tells the caller to wait for the resumption;
                // otherwise the edit finished in place and the job completes with Unit.
                return if (executed === suspended) suspended else Unit
            }
            // A failed edit resumes here and getOrThrow rethrows its exception to this job's
            // caller.
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}

// Starts the store's edit on the given lambda's continuation: COROUTINE_SUSPENDED or the result.
internal fun editStore(continuation: Continuation<*>, repo: SettingsRepository, transform: Any): Any? =
    (suspend { repo.dataStore.edit(transform as suspend (MutablePreferences) -> Unit) } as suspend () -> Any?)
        .startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
