package app.state

import android.content.Context
import androidx.credentials.CredentialManager
import androidx.work.WorkManager
import app.drive.SuspendBlock
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Zero-argument callback whose behaviour is selected by [stateIndex]; the four
 * captured values are interpreted differently by each branch.
 * Built here: kind 4, sign out (SignInUi's button); the other kinds wait in ActionLambdaBranches.kt.
 */
class ActionLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val stateIndex: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (stateIndex) {
                    4 -> {
                        val auth = first as FirebaseAuth
                        val context = second as Context
                        val scope = third as CoroutineScope
                        val store = fourth as CredentialManager
                        // The store coroutine starts only after sign-out and both cancellations,
                        // and it runs asynchronously, so this branch returns before it finishes.
                        auth.signOut()
                        val instance = WorkManager.getInstance(context)
                        // The backup and restore are enqueued under these names as tags
                        // (app.state.DispatchLambda 3 and 4), so they are cancelled by tag.
                        instance.cancelAllWorkByTag("batch_upload_work")
                        WorkManager.getInstance(context).cancelAllWorkByTag("batch_restore_work")
                        scope.launch(block = SuspendBlock(store, null, 2) as suspend CoroutineScope.() -> Unit)
                        Unit
                    }
                    else -> throw IllegalArgumentException("ActionLambda kind $stateIndex is in ActionLambdaBranches.kt")
                }
    }
}
