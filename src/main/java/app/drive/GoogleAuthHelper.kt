package app.drive

import android.content.Context
import android.util.Base64
import android.util.Log
import com.fasterxml.jackson.databind.JsonNode
import h4.l_2
import h4.t_2
import luo.gpstracker.R
import r8.a_2
import yb.b_2
import java.security.SecureRandom

/**
 * Helper for using the Credentials API
 */
class GoogleAuthHelper(private val context: Context) {

    private val signInClient: t_2

    init {
        val serverClientId: String = context.getString(R.string.default_web_client_id)

        // Generate a random nonce for the sign-in request
        val nonce: String = ByteArray(16).let {
            SecureRandom().nextBytes(it)
            Base64.encodeToString(it, Base64.NO_WRAP)
        }

        val googleAuthRequest = b_2(serverClientId, nonce)

        val credentialOptions = ArrayList<b_2>()
        credentialOptions.add(googleAuthRequest)

        // The nonce is fixed per helper instance, so each new instance gets a fresh one.
        signInClient = t_2(credentialOptions.toList())
    }

    private val storage: l_2 = l_2(context)

    // Extracts the email claim from the ID token
    fun emailFromIdToken(idToken: String): String? {
        return try {

            val decoder = a_2(idToken)
            // Null unless the claim is present and textual; decode errors are logged and also give
            // null.
            val emailNode = decoder.a.a("email").b as JsonNode?
            if (emailNode != null && !emailNode.isMissingNode && !emailNode.isNull && emailNode.isTextual) emailNode.asText() else null
        } catch (e: Exception) {
            Log.e("GoogleAuthHelper", "Failed to decode id token for email", e)
            null
        }
    }

    fun pictureFromIdToken(idToken: String): String? {
        return try {
            val decoder = a_2(idToken)
            val pictureNode =
                decoder.a.a("picture").b as JsonNode?
            if (pictureNode != null && !pictureNode.isMissingNode && !pictureNode.isNull && pictureNode.isTextual) pictureNode.asText() else null
        } catch (e: Exception) {
            Log.e("GoogleAuthHelper", "Failed to decode id token for picture", e)
            null
        }
    }
}
