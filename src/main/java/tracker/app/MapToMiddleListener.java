package tracker.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import luo.gpstracker.CarDashboardActivity;

/** Map to middle, after the map and its gauges left: the middle mode's gauges grow in. */
public class MapToMiddleListener extends AnimatorListenerAdapter {
    private final CarDashboardActivity activity;
    private final float s;
    private final CarDashboardActivity.DashboardAnimationListener l;

    public MapToMiddleListener(CarDashboardActivity activity, float s, CarDashboardActivity.DashboardAnimationListener l) {
        this.activity = activity;
        this.s = s;
        this.l = l;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.mapSpeedFragment.pauseDrawing();
        activity.mapBatteryFragment.pauseDrawing();
        activity.speedFragment.startDrawing();
        activity.batteryFragment.startDrawing();
        activity.applyMiddleModeLayout(s);
        new MiddleModeEnterListener(activity, l).onAnimationEnd(animation);
    }
}
