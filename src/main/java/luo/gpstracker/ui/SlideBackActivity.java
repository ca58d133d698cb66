/*
 * Closes the activity on a slow rightward swipe, watching every touch before dispatch: DOWN
 * records the start point, each MOVE checks distance and vertical speed, and UP releases the
 * VelocityTracker.
 */
package luo.gpstracker.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * 左右滑动关闭Activity
 */
public class SlideBackActivity extends BaseStatusBarActivity
{
    public VelocityTracker velocityTracker;

    public float downX;

    public float downY;

    public float moveX;

    public float moveY;

    private static final int DISTANCE = 50;

    private static final int LIMIT_X_MAX = 100;

    private static final int VELOCITY = 1000;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Obtained lazily on the first event after an UP, so each gesture gets a fresh tracker.
        if (velocityTracker == null)
        {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getRawX();
                moveY = event.getRawY();
                int distanceX = (int) (moveX - downX);
                // A signed vertical offset, bounded on both sides by LIMIT_X_MAX.
                int absDistanceY = (int) (moveY - downY);
                velocityTracker.computeCurrentVelocity(VELOCITY);
                // Units of 1000 give pixels per second of vertical speed. Example: down at x=100,
                // move to x=170 with 30 px of vertical drift at 400 px/s: 70 > 50, 30 lies within
                // ±100, 400 < 1000, so finish runs.
                int velocity = Math.abs((int)velocityTracker.getYVelocity());
                // a slow, mostly horizontal swipe to the right closes the activity
                if (distanceX > DISTANCE && absDistanceY < LIMIT_X_MAX && absDistanceY > -LIMIT_X_MAX && velocity < VELOCITY)
                {
                    finish();
                }
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        // Every event is still dispatched, even after finish, so the views under the finger see
        // the whole gesture.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
