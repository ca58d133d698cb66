/*
 * Adds Google sign-in to the base activity: onCreate styles the system bars for dark or light mode
 * and builds signInClient. requestSignIn launches Google's sign-in screen with request code 1.
 * onActivityResult turns a successful result into a task whose success and failure go to
 * SignInCompleteListener and SignInFailureListener on the main thread.
 */
package luo.gpstracker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.gyf.immersionbar.ImmersionBar;

import common.tracker.ui.DarkModeUtil;
import common.tracker.ui.SignInCompleteListener;
import common.tracker.ui.SignInFailureListener;

import luo.gpstracker.R;

public class BaseAuthorizeActivity  extends BaseActivity
{
    public final static String TAG = BaseAuthorizeActivity.class.getSimpleName();

    /**
     * Built in onCreate, so requestSignIn must not be called before onCreate.
     */
    public GoogleSignInClient signInClient;

    /**
     * Callbacks for sign-in outcomes; this class only holds a reference in callback.
     */
    public interface SignInCallback
    {
        void onSignInCancelled();
        void onSignInSucceeded(GoogleSignInAccount signInAccount);
        void onSignInFailed(Exception e);
        void onSignOut();
    }

    public SignInCallback callback;

    /**
     * Kicks off the request to sign in.
     */
    public void requestSignIn()
    {
        Log.d(TAG, "Requesting sign-in");
        // Request code 1 is what onActivityResult matches to recognise this result.
        startActivityForResult(signInClient.getSignInIntent(), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK and non-null data is handled; a cancelled or other
        // result starts no task here, and super is still called.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null)
        {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // Both listeners receive this activity and run on the main thread.
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new SignInCompleteListener(this));

            task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new SignInFailureListener(this));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DarkModeUtil eventBus = DarkModeUtil.INSTANCE;
        // In dark mode the default bar styling is kept; in light mode the bars get dark icons and
        // a white status bar.
        if (eventBus.isDarkMode(this))
        {
            ImmersionBar.with(this).init();
        }
        else
        {
            ImmersionBar.with(this).statusBarDarkFont(true)
                    .navigationBarDarkIcon(true)
                    .statusBarColor(R.color.white).init();
        }

        // sign-in options: the default ones plus e-mail, profile and the Drive file scope
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestProfile()
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file")).build();

        // The client keeps these options, including the drive.file scope, for every later sign-in
        // intent.
        signInClient = GoogleSignIn.getClient(this, options);
    }
}
