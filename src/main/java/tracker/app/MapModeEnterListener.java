package tracker.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import luo.gpstracker.CarDashboardActivity;

/** The map mode is shown: the move ends. */
public class MapModeEnterListener extends AnimatorListenerAdapter {
    private final CarDashboardActivity activity;
    private final CarDashboardActivity.DashboardAnimationListener l;

    public MapModeEnterListener(CarDashboardActivity activity, CarDashboardActivity.DashboardAnimationListener l) {
        this.activity = activity;
        this.l = l;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.dashboardMode = 1;
        if (l != null) l.onAnimationEnd();
    }
}
