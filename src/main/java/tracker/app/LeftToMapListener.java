package tracker.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import luo.gpstracker.CarDashboardActivity;

/** Left to map, after the speed gauge shrank: the map moves back and its small gauges come in. */
public class LeftToMapListener extends AnimatorListenerAdapter {
    private final CarDashboardActivity activity;
    private final float s;
    private final CarDashboardActivity.DashboardAnimationListener l;

    public LeftToMapListener(CarDashboardActivity activity, float s, CarDashboardActivity.DashboardAnimationListener l) {
        this.activity = activity;
        this.s = s;
        this.l = l;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animation.removeListener(this);
        activity.speedFragment.pauseDrawing();
        activity.mapSpeedFragment.startDrawing();
        activity.mapBatteryFragment.startDrawing();
        activity.applyMapModeLayout(s);
        AnimatorSet set = new AnimatorSet();
        set.addListener(new MapModeEnterListener(activity, l));
        set.play(activity.mapContainerEnter).with(activity.leftMaskSlideIn)
                .with(activity.mapSpeedContainerGrow).with(activity.mapBatteryContainerGrow);
        set.start();
    }
}
