package tracker.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import luo.gpstracker.CarDashboardActivity;

/** Middle to map, after the gauges shrank: the map and its small gauges come in. */
public class MiddleToMapListener extends AnimatorListenerAdapter {
    private final CarDashboardActivity activity;
    private final float s;
    private final CarDashboardActivity.DashboardAnimationListener l;

    public MiddleToMapListener(CarDashboardActivity activity, float s, CarDashboardActivity.DashboardAnimationListener l) {
        this.activity = activity;
        this.s = s;
        this.l = l;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.speedFragment.pauseDrawing();
        activity.batteryFragment.pauseDrawing();
        activity.mapSpeedFragment.startDrawing();
        activity.mapBatteryFragment.startDrawing();
        activity.applyMapModeLayout(s);
        AnimatorSet set = new AnimatorSet();
        set.addListener(new MapModeEnterListener(activity, l));
        set.play(activity.mapContainerSlideIn).with(activity.middleMaskSlideIn)
                .with(activity.mapSpeedContainerGrow).with(activity.mapBatteryContainerGrow);
        set.start();
    }
}
