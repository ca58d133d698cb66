/*
 * Runs one of several behaviors chosen by caseIndex, casting the two captured values and the
 * argument to the types that case needs: case 9 handles an authorization result, case 14 passes a
 * file and a throwable to a function, and other indexes do nothing.
 */
package animation

import android.content.IntentSender
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.gms.auth.api.identity.AuthorizationResult
import java.io.File

/** Shared body of several lambdas; [caseIndex] selects the one that runs. */
@Suppress("UNCHECKED_CAST")
class DispatchLambda(
    val caseIndex: Int,
    val capturedB: Any?,
    val capturedC: Any?
) : (Any?) -> Any? {

  override fun invoke(p1: Any?): Any? {
    // A wrong capture type for the chosen case fails with ClassCastException.
    return when (caseIndex) {
      9 -> {
        val b = capturedB as () -> Unit
        val c = capturedC as ActivityResultLauncher<IntentSenderRequest>
        val result = p1 as AuthorizationResult
        val pendingIntent = result.pendingIntent
        // A pending intent means the consent UI must still be shown; without one, access is
        // granted and b runs.
        if (pendingIntent != null) {
          // A SendIntentException is only logged, so b is never called on that path.
          try {
            val sendReq = IntentSenderRequest.Builder(pendingIntent.intentSender).build()
            c.launch(sendReq)
          } catch (e: IntentSender.SendIntentException) {
            Log.e("GoogleDriveAuthScreen", "Couldn't start Authorization UI: " + e.localizedMessage)
          }
        } else {
          Log.d("GoogleDriveAuthScreen", "Authorization successful.")
          b()
        }
        Unit
      }
      14 -> {
        val b = capturedB as (Any?, Any?) -> Any?
        val c = capturedC as File
        val p1 = p1 as Throwable
        b.invoke(c, p1)
        Unit
      }
      // The other bodies R8 merged in wait in DispatchLambdaBranches.kt.
      else -> Unit
    }
  }
}
