// Stand-in for the Google account on the device (Google Play services' sign-in provider, which this
// host lacks): a Credential Manager provider that signs in the account a run configures with the
// system property signin.account (and, if set, signin.picture), answering "Sign in with Google" with a
// Google ID token for it; with no account set there is no credential. The token is an unsigned JWT
// with the claims the app reads (email, picture, the request's nonce and client id).
package signin

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.CancellationSignal
import android.util.Base64
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CredentialProvider
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.util.concurrent.Executor
import org.json.JSONObject

class GoogleSignInProvider(private val context: Context) : CredentialProvider {
    override fun isAvailableOnDevice(): Boolean = true

    override fun onGetCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>,
    ) {
        val account = System.getProperty("signin.account")
        val option = request.credentialOptions.filterIsInstance<GetSignInWithGoogleOption>().firstOrNull()
        if (account.isNullOrEmpty() || option == null) {
            executor.execute { callback.onError(NoCredentialException("No Google account is signed in on this device")) }
            return
        }
        val claims = JSONObject().put("email", account).put("aud", option.serverClientId).put("sub", account)
        System.getProperty("signin.picture")?.let { claims.put("picture", it) }
        option.nonce?.let { claims.put("nonce", it) }
        val token = listOf(JSONObject().put("alg", "none").toString(), claims.toString(), "")
            .joinToString(".") { Base64.encodeToString(it.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING) }
        val credential = GoogleIdTokenCredential.Builder().setId(account).setIdToken(token).build()
        executor.execute { callback.onResult(GetCredentialResponse(credential)) }
    }

    override fun onCreateCredential(
        context: Context,
        request: CreateCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>,
    ) {
        executor.execute { callback.onError(CreateCredentialUnsupportedException("Not offered here")) }
    }

    override fun onClearCredential(
        request: ClearCredentialStateRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<Void?, ClearCredentialException>,
    ) {
        executor.execute { callback.onResult(null) }
    }
}

// The manifest's holder of the provider's name (as Play services' credentials library declares its own).
class GoogleSignInProviderHolder : Service() {
    override fun onBind(intent: Intent?) = null
}
