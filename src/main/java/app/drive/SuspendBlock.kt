package app.drive

import android.app.Activity
import android.util.Log
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.exceptions.ClearCredentialException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.tasks.await

// One class backs several suspend lambdas: `kind` selects the body. Built here: kind 0 (Firebase
// sign-in with a Google ID token), kind 2 (clear the stored credentials on sign-out) and kind 23 (the
// display mode's screen orientation, with `state` as its captured int); the other kinds wait in
// SuspendBlockBranches.kt.
class SuspendBlock(
    @JvmField val input: Any?,
    @JvmField val state: Int,
    completion: Any?,
    @JvmField val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    constructor(input: Any?, completion: Any?, kind: Int) : this(input, 0, completion, kind)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (kind) {
            // Sign-in yields true only when the awaited result has a non-null `a`. Any exception
            // from the call or the awaited task is logged and gives false rather than propagating.
            0 -> {
                var ok = false
                try {
                        val auth = FirebaseAuth.getInstance()
                        val token = input as String
                        val authResult: AuthResult = auth.signInWithCredential(GoogleAuthProvider.getCredential(token, null)).await()
                    if (authResult.user != null) ok = true
                } catch (e: Exception) {
                    Log.e("FirebaseSignHelper", "Firebase sign in failed", e)
                }
                ok
            }
            // Only `i4.a_2` is caught, whether it is thrown by the call itself or delivered on
            // resume. Both paths reach the same log line, and any other throwable propagates.
            2 -> {
                    try {
                        val request = ClearCredentialStateRequest()
                        val t = input as CredentialManager
                        t.clearCredentialState(request)
                    } catch (e: ClearCredentialException) {
                        Log.e("GoogleSignInScreen", "Couldn't clear user credentials: " + e.localizedMessage)
                    }
                Unit
            }
            23 -> {
                (input as Activity?)?.setRequestedOrientation(state)
                Unit
            }
            else -> throw IllegalArgumentException("SuspendBlock kind $kind is in SuspendBlockBranches.kt")
        }
    }
}
