// Stand-in for Firebase Authentication (not served, and its service cannot be reached here): signs in
// the Google account whose ID token it is given (the sign-in stand-in's, stubs/signin), keeps that user
// for the process, signs out, and tells the listeners on the main thread. Only the members the app calls.
package com.google.firebase.auth

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject

class FirebaseAuth private constructor() {
    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private val listeners = mutableListOf<AuthStateListener>()

    @Volatile
    private var user: FirebaseUser? = null

    val currentUser: FirebaseUser?
        @JvmName("currentUserValue") get() = user

    fun getCurrentUser(): FirebaseUser? = user

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        // The payload is read with no signature check or server call; Firebase verifies the token
        // on its backend.
        val claims = try {
            JSONObject(String(Base64.decode(credential.idToken.split('.')[1], Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)))
        } catch (e: Exception) {
            return Tasks.forException(FirebaseAuthException("ERROR_INVALID_CREDENTIAL", "The ID token is malformed"))
        }
        val email = claims.optString("email")
        if (email.isEmpty()) return Tasks.forException(FirebaseAuthException("ERROR_INVALID_CREDENTIAL", "The ID token names no account"))
        val user = FirebaseUser(email, claims.optString("picture").ifEmpty { null }?.let(Uri::parse), credential.idToken)
        // Held in memory only, so each process starts signed out; Firebase persists the user.
        this.user = user
        notifyListeners()
        return Tasks.forResult(AuthResult(user))
    }

    fun signOut() {
        user = null
        notifyListeners()
    }

    fun addAuthStateListener(listener: AuthStateListener) {
        synchronized(listeners) { listeners.add(listener) }
        Handler(Looper.getMainLooper()).post { listener.onAuthStateChanged(this) }
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    private fun notifyListeners() {
        val all = synchronized(listeners) { listeners.toList() }
        Handler(Looper.getMainLooper()).post { all.forEach { it.onAuthStateChanged(this) } }
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

class FirebaseUser(val email: String?, val photoUrl: Uri?, private val idToken: String) {
    /**
     * Gives the Google ID token used at sign-in, not a Firebase token, and never refreshes it.
     */
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = Tasks.forResult(GetTokenResult(idToken))
}

class GetTokenResult(val token: String?)

class AuthResult(val user: FirebaseUser?)

class AuthCredential(val idToken: String, val accessToken: String?)

class FirebaseAuthException(val errorCode: String, message: String) : Exception(message)

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String, accessToken: String?): AuthCredential = AuthCredential(idToken, accessToken)
}
