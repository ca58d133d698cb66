/*
 * Adds a ResumeStateObserver to the owner's lifecycle when the effect starts. It then returns a
 * result that holds the owner and observer, plus the context for kinds other than 0.
 */
package app.permission

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import app.compose.LifecycleDisposer
import app.ui3.DisposableHandle

class DisposableEffectLambda(val lifecycleOwner: LifecycleOwner, val context: Context,
    onResume: MutableState<Any?>, onPause: MutableState<Any?>, val kind: Int) : (DisposableEffectScope) -> DisposableEffectResult {

    val firstCallback: MutableState<Any?> = onResume
    val secondCallback: MutableState<Any?> = onPause

    /**
     * Kind 0 builds the observer with 0 and returns DisposableHandle(1, …). Every other kind
     * builds it with 1 and returns LifecycleDisposer(…, 3).
     */
    override fun invoke(input: DisposableEffectScope): DisposableEffectResult {
        when (kind) {
            0 -> {
                val observer = ResumeStateObserver(context, firstCallback, secondCallback, 0)
                val owner = lifecycleOwner
                owner.lifecycle.addObserver(observer)

                return DisposableHandle(1, owner, observer)
            }

            else -> {
                val registrationContext = context
                val observer = ResumeStateObserver(registrationContext, firstCallback, secondCallback, 1)
                val owner = lifecycleOwner
                owner.lifecycle.addObserver(observer)

                return LifecycleDisposer(owner, observer, registrationContext, 3)
            }
        }
    }
}
