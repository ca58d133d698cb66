package app.drive

import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.credentials.CredentialManager
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.CoroutineScope

// Written from their calls (app/signin/SignInUi.kt): the sign-in screen's actions. Each runs the
// first commit's body of it, which R8 had merged into a shared lambda.

// Sign in with Google (app/tasks2/ActionLambda.kt mode 3)
fun signIn(scope: CoroutineScope, loading: MutableState<Boolean>, helper: GoogleAuthHelper) {
    app.tasks2.ActionLambda(scope, loading, helper, 3).invoke()
}

// Authorize Drive access, then run onSignInComplete (app/tasks2/ActionLambda.kt mode 2)
fun launchSignIn(context: Context, onSignInComplete: () -> Unit, launcher: ActivityResultLauncher<*>) {
    app.tasks2.ActionLambda(context, onSignInComplete, launcher, 2).invoke()
}

// The authorization UI's result (app/compose/ActionLambda.kt kind 1)
fun handleSignInResult(scope: CoroutineScope, activity: Activity?, context: Context, result: ActivityResult) {
    app.compose.ActionLambda(scope, activity, context, 1).invoke(result)
}

// Sign out and stop the Drive sync (app/state/ActionLambda.kt kind 4)
fun signOut(auth: FirebaseAuth, context: Context, scope: CoroutineScope, store: CredentialManager) {
    app.state.ActionLambda(auth, context, scope, store, 4).invoke()
}
