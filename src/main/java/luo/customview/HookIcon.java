/*
 * Draws a green circle and check mark that grow together while hookAnimator runs from 0 to 1 over
 * 600 ms. Each animation frame stores the fraction in progress and invalidates, and onDraw draws
 * that share of both shapes. Nothing is drawn until the animator has started.
 */
package luo.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/** A check mark in a circle that draws itself when hookAnimator runs (the purchase screen's "bought"). */
public class HookIcon extends View {
    public final ValueAnimator hookAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(600);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public HookIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(0x2E, 0x9E, 0x4F));
        // A stroke 6dp wide, converted to pixels with the screen density.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        hookAnimator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress == 0f) return;
        // The stroke is subtracted because it is centred on the arc; for a 100x80 px view at
        // density 2, r = 40 - 12 = 28.
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2 - paint.getStrokeWidth();
        // Starts at -90 degrees, the top, and sweeps clockwise; at progress 0.5 it reaches the
        // bottom.
        canvas.drawArc(w / 2 - r, h / 2 - r, w / 2 + r, h / 2 + r, -90, 360 * progress, false, paint);
        Path hook = new Path();
        hook.moveTo(w / 2 - r / 2, h / 2);
        hook.lineTo(w / 2 - r / 8, h / 2 + r / 3);
        hook.lineTo(w / 2 + r / 2, h / 2 - r / 3);
        PathMeasure measure = new PathMeasure(hook, false);
        Path part = new Path();
        // Takes the first progress share of the hook's length, starting at its first point.
        measure.getSegment(0, measure.getLength() * progress, part, true);
        canvas.drawPath(part, paint);
    }
}
