package tracker.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import luo.gpstracker.CarDashboardActivity;

/** Left to middle, after the speed gauge shrank: the map moves out left, the middle mask in, then the middle mode's gauges grow. */
public class LeftToMiddleListener extends AnimatorListenerAdapter {
    private final CarDashboardActivity activity;
    private final float s;
    private final CarDashboardActivity.DashboardAnimationListener l;

    public LeftToMiddleListener(CarDashboardActivity activity, float s, CarDashboardActivity.DashboardAnimationListener l) {
        this.activity = activity;
        this.s = s;
        this.l = l;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animation.removeListener(this);
        activity.batteryFragment.startDrawing();
        activity.applyMiddleModeLayout(s);
        AnimatorSet set = new AnimatorSet();
        set.addListener(new MiddleModeEnterListener(activity, l));
        set.play(activity.mapContainerLeftShift).with(activity.leftMaskSlideIn).with(activity.middleMaskSlideBack);
        set.start();
    }
}
