package core.util.auth;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import luo.gpstracker.ui.BaseAuthorizeActivity;

/** A failed sign-out: logged; the account stays signed in. */
public class SignOutFailureListener implements OnFailureListener {
    private final BaseAuthorizeActivity activity;

    public SignOutFailureListener(BaseAuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        Log.w(BaseAuthorizeActivity.TAG, "sign-out failed in " + activity.getLocalClassName(), e);
    }
}
