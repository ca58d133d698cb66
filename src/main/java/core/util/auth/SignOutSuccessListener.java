package core.util.auth;

import com.google.android.gms.tasks.OnSuccessListener;

import luo.gpstracker.ui.BaseAuthorizeActivity;

/** A finished sign-out: tells the activity's callback. */
public class SignOutSuccessListener implements OnSuccessListener<Void> {
    private final BaseAuthorizeActivity activity;

    public SignOutSuccessListener(BaseAuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void unused) {
        if (activity.callback != null) activity.callback.onSignOut();
    }
}
