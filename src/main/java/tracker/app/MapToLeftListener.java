package tracker.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import luo.gpstracker.CarDashboardActivity;

/** Map to left, after the small gauges shrank and the map moved right: the speed gauge grows on the left. */
public class MapToLeftListener extends AnimatorListenerAdapter {
    private final CarDashboardActivity activity;
    private final float s;
    private final CarDashboardActivity.DashboardAnimationListener l;

    public MapToLeftListener(CarDashboardActivity activity, float s, CarDashboardActivity.DashboardAnimationListener l) {
        this.activity = activity;
        this.s = s;
        this.l = l;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.mapSpeedFragment.pauseDrawing();
        activity.mapBatteryFragment.pauseDrawing();
        activity.speedFragment.startDrawing();
        activity.applyLeftModeLayout(s);
        new LeftModeEnterListener(activity, l).onAnimationEnd(animation);
    }
}
