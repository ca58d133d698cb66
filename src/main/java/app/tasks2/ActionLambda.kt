/*
 * Wraps a mode number and three untyped inputs into one deferred action that runs only when invoke
 * is called. Each mode casts the inputs, then starts a side effect: an authorization request, a
 * coroutine launch, an activity launch or a settings update. Results reach callers only through
 * callbacks, the shared MutableState flag or the settings view model, never through the return
 * value. The instance holds no mutable state, so invoking it twice repeats the side effect.
 */
package app.tasks2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import app.activity.MapFactory
import app.flow.SettingsViewModel
import app.gpscheck.PlayServicesChecker
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.compose.runtime.MutableState
import androidx.lifecycle.n0_2
import animation.DispatchLambda
import app.drive.GoogleAuthHelper
import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.auth.api.identity.DriveAuthorizationClient
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.internal.Preconditions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import signin.SignInCallback
import luo.gpstracker.R

/**
 * One callable covering many actions: mode picks the branch, and each branch casts the three
 * inputs to its own types, so mismatched inputs throw ClassCastException. Modes 2 and 3 (Drive
 * authorization, Google sign-in), 5 (the contact page's email) and 7 (the map provider choice) build;
 * the other modes wait in ActionLambdaBranches.kt and do nothing.
 */
@Suppress("UNCHECKED_CAST")
class ActionLambda(
    val input1: Any?,
    val input2: Any?,
    val input3: Any?,
    val mode: Int,
) : () -> Any? {
    /**
     * Every branch, and any mode not matched, returns Unit.
     */
    override fun invoke(): Any? {
        val primary = input1
        val secondary = input2
        val tertiary = input3
        when (mode) {
            2 -> {
                val context = primary as Context
                // onDone is not called here; on success it is handed unchanged, with the launcher,
                // to DispatchLambda in its mode 9.
                val onDone = secondary as () -> Any?
                val callback = tertiary as ActivityResultLauncher<IntentSenderRequest>
                // The list holds exactly one scope, so the emptiness check below passes for this
                // list.
                val scopes = listOf(Scope("https://www.googleapis.com/auth/drive.file"))
                Preconditions.checkArgument(
                    !scopes.isEmpty(),
                    "requestedScopes cannot be null or empty"
                )
                val request = AuthorizationRequest.builder().setRequestedScopes(scopes).build()
                Preconditions.checkNotNull(context)
                // Authorization completes asynchronously. On failure the error is only logged, and
                // this branch calls neither onDone nor the launcher.
                DriveAuthorizationClient(context).authorize(request).addOnSuccessListener(
                    DispatchLambda(9, onDone, callback)::invoke
                ).addOnFailureListener {
                    Log.e("GoogleDriveAuthScreen", "Authorization failed", it)
                }
                return Unit
            }
            3 -> {
                val scope = primary as CoroutineScope
                val flag = secondary as MutableState<Boolean>
                val helper = tertiary as GoogleAuthHelper
                // The flag is set before launch, so it is already true when the coroutine body
                // runs; SignInCallback receives the same flag.
                flag.value = true
                scope.launch(
                    block = n0_2(null, helper, helper.signInClient, SignInCallback(flag), 2) as suspend CoroutineScope.() -> Unit
                )
                return Unit
            }
            5 -> {
                val context = primary as Context
                val subject = secondary as String
                val body = tertiary as String
                // SENDTO with a bare mailto: URI limits matching activities to mail handlers; the
                // recipient, subject and body travel as extras.
                val intent = Intent("android.intent.action.SENDTO")
                intent.data = Uri.parse("mailto:")
                intent.putExtra(
                    "android.intent.extra.EMAIL",
                    arrayOf("support@tracker.example")
                )
                intent.putExtra(
                    "android.intent.extra.SUBJECT",
                    subject
                )
                intent.putExtra(
                    "android.intent.extra.TEXT",
                    body
                )
                // When no activity resolves the intent, startActivity would throw
                // ActivityNotFoundException, so a short toast is shown instead; duration 0 is
                // Toast.LENGTH_SHORT.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    Toast.makeText(
                        context,
                        context.getString(R.string.no_email_app_found),
                        0
                    ).show()
                }
                return Unit
            }
            7 -> {
                val context = primary as Context
                val provider = secondary as MapFactory
                val settings = tertiary as SettingsViewModel
                val result = PlayServicesChecker.checkAvailability(context)
                val booleanValue = result.isAvailable
                val code = result.errorCode
                // Only a Google choice is overridden. For example, services unavailable with
                // GOOGLE stores AMAP and shows the error code, services unavailable with AMAP
                // stores AMAP without a toast, and services available stores whichever provider
                // was chosen.
                if (!booleanValue && provider == MapFactory.GOOGLE) {
                    settings.setManufacturer(MapFactory.AMAP)
                    val message = context.getString(
                        R.string.gps_check_error,
                        code
                    )
                    Toast.makeText(
                        context,
                        message,
                        0
                    ).show()
                } else {
                    settings.setManufacturer(provider)
                }
                return Unit
            }
        }
        // Reached only by modes other than 2, 3, 5 and 7, which have no effect.
        return Unit
    }
}
