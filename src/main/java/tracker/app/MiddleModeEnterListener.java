package tracker.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import luo.gpstracker.CarDashboardActivity;

/** The map is out of the way: the middle mode's speed and battery gauges grow in, then the move ends. */
public class MiddleModeEnterListener extends AnimatorListenerAdapter {
    private final CarDashboardActivity activity;
    private final CarDashboardActivity.DashboardAnimationListener l;

    public MiddleModeEnterListener(CarDashboardActivity activity, CarDashboardActivity.DashboardAnimationListener l) {
        this.activity = activity;
        this.l = l;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                activity.dashboardMode = 0;
                if (l != null) l.onAnimationEnd();
            }
        });
        set.play(activity.speedContainerGrow).with(activity.batteryContainerGrow);
        set.start();
    }
}
