/*
 * Mirrors FirebaseAuth's current user into a Compose state on every auth change, so composables
 * reading that state recompose when sign-in status changes.
 */
package app.signin

import android.util.Log
import androidx.compose.runtime.MutableState
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

class AuthStateListener(
    private val userState: MutableState<FirebaseUser?>
) {
    fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
        userState.value = firebaseAuth.getCurrentUser()
        Log.d("GoogleSignInScreen", "currentUser updated: ${userState.value}")
    }
}
