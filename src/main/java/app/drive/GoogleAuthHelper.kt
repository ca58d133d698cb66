/*
 * Prepares a Sign in with Google credential request and a CredentialManager for the caller to run,
 * and reads the email and picture claims from a returned ID token. The request is built once in
 * init with a random nonce, so that nonce stays fixed for the life of the instance. Both token
 * readers return null rather than throwing.
 */
package app.drive

import android.content.Context
import android.util.Base64
import android.util.Log
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import com.auth0.jwt.JWT
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import luo.gpstracker.R
import java.security.SecureRandom

/**
 * Helper for using the Credentials API
 */
class GoogleAuthHelper(val context: Context) {

    val signInClient: GetCredentialRequest

    init {
        // The web client ID from resources is the audience the returned ID token is issued for.
        val serverClientId: String = context.getString(R.string.default_web_client_id)

        // Generate a random nonce for the sign-in request
        val nonce: String = ByteArray(16).let {
            SecureRandom().nextBytes(it)
            Base64.encodeToString(it, Base64.NO_WRAP)
        }

        val googleAuthRequest = GetSignInWithGoogleOption.Builder(serverClientId).setNonce(nonce).build()

        val credentialOptions = ArrayList<GetSignInWithGoogleOption>()
        credentialOptions.add(googleAuthRequest)

        signInClient = GetCredentialRequest(credentialOptions.toList())
    }

    val storage: CredentialManager = CredentialManager.create(context)

    // Extracts the email claim from the ID token
    fun emailFromIdToken(idToken: String): String? {
        return try {

            val decoder = JWT.decode(idToken)
            val emailNode = decoder.getClaim("email")
            // A missing claim, a JSON null or a non-string value all give null; a token that fails
            // to decode is logged and also gives null.
            if (!emailNode.isMissing && !emailNode.isNull && emailNode.asString() != null) emailNode.asString() else null
        } catch (e: Exception) {
            Log.e("GoogleAuthHelper", "Failed to decode id token for email", e)
            null
        }
    }

    fun pictureFromIdToken(idToken: String): String? {
        return try {
            val decoder = JWT.decode(idToken)
            val pictureNode =
                decoder.getClaim("picture")
            if (!pictureNode.isMissing && !pictureNode.isNull && pictureNode.asString() != null) pictureNode.asString() else null
        } catch (e: Exception) {
            Log.e("GoogleAuthHelper", "Failed to decode id token for picture", e)
            null
        }
    }
}
