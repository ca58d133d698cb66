/*
 * Called when the Google sign-in task fails, it passes the exception to the activity's callback if
 * one is set at that moment. Otherwise the failure is dropped.
 */
package common.tracker.ui;

import com.google.android.gms.tasks.OnFailureListener;

import luo.gpstracker.ui.BaseAuthorizeActivity;

/** A failed Google sign-in: tells the activity's callback. */
public class SignInFailureListener implements OnFailureListener {
    private final BaseAuthorizeActivity activity;

    public SignInFailureListener(BaseAuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        if (activity.callback != null) activity.callback.onSignInFailed(e);
    }
}
