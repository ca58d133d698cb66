/*
 * Called by the Google sign-in task on success, it passes the account to the activity's callback
 * field, which is read at that moment, so a callback set or cleared later still takes effect.
 */
package common.tracker.ui;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnSuccessListener;

import luo.gpstracker.ui.BaseAuthorizeActivity;

/** A finished Google sign-in: hands the account to the activity's callback. */
public class SignInCompleteListener implements OnSuccessListener<GoogleSignInAccount> {
    private final BaseAuthorizeActivity activity;

    public SignInCompleteListener(BaseAuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GoogleSignInAccount account) {
        // With no callback set, the account is dropped.
        if (activity.callback != null) activity.callback.onSignInSucceeded(account);
    }
}
