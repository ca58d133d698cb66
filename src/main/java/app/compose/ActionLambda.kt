package app.compose

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.activity.result.ActivityResult
import app.signin.AuthorizationResultBlock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shared single-argument lambda; [kind] selects which body runs and the three captures hold its state.
 * Built here: kind 1, the Drive authorization UI's result (SignInUi's launcher); the other kinds
 * wait in ActionLambdaBranches.kt.
 */
class ActionLambda(
    @JvmField val firstCapture: Any?,
    @JvmField val secondCapture: Any?,
    @JvmField val thirdCapture: Any?,
    @JvmField val kind: Int
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            1 -> {
                val scope = firstCapture as CoroutineScope
                val activity = secondCapture as Activity
                val context = thirdCapture as Context
                val result = arg as ActivityResult
                // -1 is Activity.RESULT_OK. Any other result code is only logged.
                if (result.resultCode == -1) {
                    Log.d("GoogleDriveAuth", "Authorization UI returned RESULT_OK.")
                    Log.d("GoogleDriveAuth", "Authorization UI returned: " + result.data)
                    scope.launch(block = AuthorizationResultBlock(activity, context, result))
                } else {
                    Log.e("GoogleDriveAuth", "Authorization UI did not return RESULT_OK.")
                }
                Unit
            }
            else -> throw IllegalArgumentException("ActionLambda kind $kind is in ActionLambdaBranches.kt")
        }
    }
}
