/*
 * When the preceding animation ends, starts a new set playing the activity's speedContainerGrow,
 * and only after that ends sets dashboardMode to 2 and calls the optional callback.
 */
package tracker.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import luo.gpstracker.CarDashboardActivity;

/** The map is pushed right: the left mode's speed gauge grows in, then the move ends. */
public class LeftModeEnterListener extends AnimatorListenerAdapter {
    private final CarDashboardActivity activity;
    private final CarDashboardActivity.DashboardAnimationListener l;

    public LeftModeEnterListener(CarDashboardActivity activity, CarDashboardActivity.DashboardAnimationListener l) {
        this.activity = activity;
        this.l = l;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Set only after the grow ends, so the callback already sees mode 2.
                activity.dashboardMode = 2;
                // With a null callback the mode is still set.
                if (l != null) l.onAnimationEnd();
            }
        });
        set.play(activity.speedContainerGrow);
        set.start();
    }
}
