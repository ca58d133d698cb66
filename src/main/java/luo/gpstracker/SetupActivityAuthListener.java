package luo.gpstracker;

import luo.gpstracker.fragment.SetupFragment;
import luo.gpstracker.ui.BaseAuthorizeActivity;

/** The settings screen's sign-in listener: the sign-in row signs in or out through its activity. */
public class SetupActivityAuthListener implements SetupFragment.SignInListener {
    public final BaseAuthorizeActivity activity;

    public SetupActivityAuthListener(BaseAuthorizeActivity activity) {
        this.activity = activity;
    }
}
