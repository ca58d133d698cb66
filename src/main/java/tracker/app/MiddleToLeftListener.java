package tracker.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import luo.gpstracker.CarDashboardActivity;

/** Middle to left, after the gauges shrank: the map comes in pushed right, then the speed gauge grows on the left. */
public class MiddleToLeftListener extends AnimatorListenerAdapter {
    private final CarDashboardActivity activity;
    private final float s;
    private final CarDashboardActivity.DashboardAnimationListener l;

    public MiddleToLeftListener(CarDashboardActivity activity, float s, CarDashboardActivity.DashboardAnimationListener l) {
        this.activity = activity;
        this.s = s;
        this.l = l;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.batteryFragment.pauseDrawing();
        activity.applyLeftModeLayout(s);
        AnimatorSet set = new AnimatorSet();
        set.addListener(new LeftModeEnterListener(activity, l));
        set.play(activity.mapContainerRightShift).with(activity.middleMaskSlideIn).with(activity.leftMaskSlideBack);
        set.start();
    }
}
