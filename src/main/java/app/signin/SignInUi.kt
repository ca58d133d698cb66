/*
 * Builds a Compose sign-in screen on top of Firebase Auth, where authContent picks between a
 * spinner, a signed-in panel and a Google sign-in button. The choice depends on two remembered
 * states, a loading flag handed to signIn and the current user. The current user is kept in sync
 * by an AuthStateListener that is registered only while authContent is in composition. Because of
 * that listener, sign-in and sign-out done through the app.drive helpers show up without a manual
 * refresh. The signed-in panel shows a round Coil-loaded profile picture, the email, a sign-out
 * button and a settings icon button that starts another sign-in through an activity-result
 * launcher.
 */
package app.signin

import android.app.Activity
import android.util.Log
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.credentials.CredentialManager
import coil3.compose.rememberAsyncImagePainter
import com.google.firebase.auth.FirebaseAuth
import luo.gpstracker.R
import app.drive.GoogleAuthHelper
import app.drive.handleSignInResult
import app.drive.launchSignIn
import app.drive.signIn
import app.drive.signOut
import app.input.GoogleButton
import app.backup.ui.DismissibleDialog
import app.ui.settings.SettingsItems

@Composable
fun profilePicture(url: String?, placeholder: Painter, backgroundColor: Color = MaterialTheme.colorScheme.primary) {
    // This remember has no key, so it keeps the first backgroundColor it was given. Icon tints
    // with whatever this holds, and any specified tint paints the whole image in one flat color.
    val backgroundState = remember { mutableStateOf(backgroundColor) }
    // The same placeholder covers loading, failure and a null url through fallback, so a user
    // without a photo still sees the person icon.
    val painter = rememberAsyncImagePainter(
        model = url,
        placeholder = placeholder,
        error = placeholder,
        fallback = placeholder,
        onLoading = {},
        onSuccess = {
            Log.d("CircularImageWithPlaceholder", "onSuccess: $it")
            // The loaded photo is drawn without the placeholder tint.
            backgroundState.value = Color.Unspecified
        },
        onError = {},
    )
    // Icon is used here because its tint can color the placeholder. Clipping to CircleShape at 48
    // dp makes both the placeholder and the loaded photo round.
    Icon(
        painter = painter,
        contentDescription = "Profile Picture",
        modifier = Modifier
            .size(48.dp)
            .clip(CircleShape),
        tint = backgroundState.value,
    )
}

@Composable
fun googleSignInLauncher(onSignInComplete: () -> Unit) {
    // This is null when the composable is not hosted in an Activity, and the nullable value is
    // passed on to handleSignInResult as it is.
    val activity: Activity? = LocalActivity.current
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The launcher has to be registered during composition. launchSignIn receives it to start the
    // IntentSender, and the result comes back to handleSignInResult on this composable's coroutine
    // scope.
    val launchSystemActivity = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartIntentSenderForResult(),
        onResult = { result ->
            handleSignInResult(coroutineScope, activity, context, result)
        }
    )
    // onSignInComplete is forwarded to launchSignIn. In authContent it opens the dialog.
    val launch = { launchSignIn(context, onSignInComplete, launchSystemActivity) }
    IconButton(
        onClick = launch,
        modifier = Modifier
            .size(56.dp)
            .padding(8.dp),
        content = signInButtonContent
    )
}

@Composable
fun authContent() {
    // Despite its name, this holds the FirebaseAuth instance itself. It is used to read the user,
    // to register the listener and for signOut.
    val currentUser = FirebaseAuth.getInstance()

    // The state is seeded with the user at first composition, so an already signed-in user appears
    // right away instead of waiting for the listener to fire.
    val currentUserState = remember {
        mutableStateOf(currentUser.currentUser)
    }
    val loading = remember{
        mutableStateOf(false)
    }
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // remember keeps one CredentialManager and one GoogleAuthHelper for the life of this
    // composition instead of creating new ones on each recomposition.
    val credentialStore = remember {
        CredentialManager.create(context)
    }
    val googleAuthHelper = remember {
        GoogleAuthHelper(context)
    }
    // Add and remove a listener to FirebaseAuth every time this composable enters and leaves composition.
    DisposableEffect(Unit) {
        // removeAuthStateListener needs the same object that was added. Keeping it in this local
        // guarantees that the listener which is removed is the one that was registered.
        val authStateListenerRef = AuthStateListener(currentUserState)
        val listener = FirebaseAuth.AuthStateListener(authStateListenerRef::onAuthStateChanged)
        currentUser.addAuthStateListener(listener)
        onDispose {
            currentUser.removeAuthStateListener(listener)
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Loading wins over everything else: while the flag is true, the spinner replaces both the
        // signed-in panel and the sign-in button.
        if (loading.value) {
            CircularProgressIndicator()
        } else if (currentUserState.value != null) {
            // showDialog is set to true by the settings button's completion callback and set back
            // to false by the dialog's dismiss lambda.
            var showDialog by remember { mutableStateOf(false) }
            DismissibleDialog(showDialog) { showDialog = false }
            // The !! relies on the null check in the enclosing branch. A user with no photo URL
            // gets no picture at all, not even the placeholder.
            currentUserState.value!!.photoUrl?.let { photoUrl ->
                defaultProfilePicture(url = photoUrl.toString())
            }
            // Kotlin's toString on a null email yields the text "null", so that text is shown when
            // the email is null.
            Text(text = currentUserState.value!!.email.toString())
            Button(
                onClick = {
                    signOut(currentUser, context, coroutineScope, credentialStore)
                },
                content = errorContent
            )
            SettingsItems.spacer(0f, 0f, 4f, 4f)
            googleSignInLauncher { showDialog = true }
        } else {
            signInWithGoogleButton(
                onClick = {
                    signIn(coroutineScope, loading, googleAuthHelper)
                },
            )
        }
    }
}

@Composable
fun signInWithGoogleButton(onClick: () -> Unit) {
    GoogleButton(
        text = stringResource(R.string.sign_in_with_google),
        onClick = onClick
    )

}
private val signInButtonContent: @Composable () -> Unit = {
    Icon(Icons.Default.Settings, contentDescription = null)
}

/**
 * The person icon is tinted with the theme's primary color through profilePicture's default
 * backgroundColor.
 */
@Composable
fun defaultProfilePicture(url: String?) {
    profilePicture(
        url = url,
        placeholder = painterResource(R.drawable.ic_person_24px)
    )
}

private val errorContent: @Composable RowScope.() -> Unit = {
    Text("Sign out")
}
