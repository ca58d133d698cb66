/*
 * Draws count dots in a row centred in the view, the one at the current index dark. Each setter
 * stores its value and invalidates.
 */
package luo.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A pager's dots: one per page, the current one filled dark, the others light. */
public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setCurIndicatorIndex(int index) {
        current = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dots are half the view's height, and their centres 4 radii apart.
        float radius = getHeight() / 4f, gap = radius * 4;
        // For a width of 200, a height of 20 and 3 dots: radius 5, gap 20, first x 80, dots at 80,
        // 100 and 120.
        float x = getWidth() / 2f - gap * (count - 1) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
