package tracker.floating;

import android.graphics.Point;
import android.view.ViewTreeObserver;

/** After the next layout (a turned screen), moves the floating window to its position, once. */
public class FloatPositionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final FloatSpeedView view;
    private final Point position;

    public FloatPositionLayoutListener(FloatSpeedView view, Point position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void onGlobalLayout() {
        view.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        view.moveTo(position);
    }
}
