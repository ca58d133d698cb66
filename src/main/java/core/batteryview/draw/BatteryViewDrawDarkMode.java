/*
 * Paints the gauge onto whatever canvas the caller passes, sizing every shape from that canvas's
 * width and height so it scales with its surface. level and drawing are volatile so another thread
 * can set them while frames are drawn.
 */
package core.batteryview.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;

/**
 * Draws the car dashboard's battery gauge on a dark dashboard: a battery filled to its level (green,
 * red under a fifth) and the level in percent.
 */
public class BatteryViewDrawDarkMode {
    public volatile boolean drawing;
    /** 0..1. */
    public volatile float level;
    public final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * One Paint is reused for every shape, so each step sets its own style and colour before
     * drawing, and the order of these calls matters.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void draw(Canvas canvas, int width, int height) {
        // With width 500 and height 400: w 200, h 200, left 150, top 32, and the stroke below is
        // 12.5.
        float w = width * 0.4f, h = height * 0.5f, left = (width - w) / 2, top = height * 0.08f;
        float stroke = w / 16f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(new RectF(left, top, left + w, top + h), paint);
        paint.setStyle(Paint.Style.FILL);
        // Terminal nub over the middle third of the top edge, h/12 tall.
        canvas.drawRect(left + w / 3, top - h / 12, left + 2 * w / 3, top, paint);
        paint.setColor(level < 0.2f ? Color.RED : Color.GREEN);
        // The fill's bottom sits one stroke above the body's bottom, and its height is the inner
        // height times level, so 0 draws nothing and 1 reaches one stroke below the top.
        canvas.drawRect(left + stroke, top + h - (h - 2 * stroke) * level - stroke, left + w - stroke, top + h - stroke, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(height * 0.15f);
        // Rounds to whole percent, so 0.456 shows 46%.
        canvas.drawText(Math.round(level * 100) + "%", width / 2f, height * 0.76f, paint);
    }
}
