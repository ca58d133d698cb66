package app.signin

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.activity.result.ActivityResult
import com.google.android.gms.auth.api.identity.Identity
import kotlinx.coroutines.CoroutineScope

// Written from its call (app/compose/ActionLambda.kt kind 1, where it is q0_2 kind 6): after the
// authorization UI returned, reads the granted Drive authorization from its result intent.
class AuthorizationResultBlock(
    val activity: Activity,
    val context: Context,
    val result: ActivityResult,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val authorization = Identity.getAuthorizationClient(activity).getAuthorizationResultFromIntent(result.data)
            Log.d("GoogleDriveAuth", "Granted scopes: " + authorization.grantedScopes)
        } catch (e: Exception) {
            Log.e("GoogleDriveAuth", "Authorization result could not be read", e)
        }
    }
}
