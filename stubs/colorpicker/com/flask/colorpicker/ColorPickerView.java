// Stand-in for the colour picker library that the floating-speed settings call (served only outside Maven Central): a flower of colour dots, hue round the centre and saturation outwards in as many rings as the density; a tap picks the nearest dot.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the flower of dots is drawn; the library also offers a circle wheel type.
 */
public class ColorPickerView extends View {
    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public final List<OnColorChangedListener> colorChangedListeners = new ArrayList<>();
    public final List<OnColorSelectedListener> colorSelectedListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selectedColor = Color.WHITE;

    public ColorPickerView(Context context) {
        super(context);
        setMinimumHeight((int) (240 * context.getResources().getDisplayMetrics().density));
    }

    public void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f * 0.9f;
    }

    /** The colour of the dot at (ring, angle): ring 0 is white at the centre. */
    private int colorAt(int ring, float angle) {
        // Value is always 1 and the colour opaque; the library's picker can also set lightness and
        // alpha with its sliders, which this stub has none of.
        return Color.HSVToColor(new float[]{(angle + 360) % 360, ring / (float) (density - 1), 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, step = radius() / (density - 1);
        for (int ring = 0; ring < density; ring++) {
            int dots = Math.max(1, ring * 6);
            for (int i = 0; i < dots; i++) {
                float angle = 360f * i / dots;
                int color = colorAt(ring, angle);
                paint.setColor(color);
                double a = Math.toRadians(angle);
                float x = cx + (float) (ring * step * Math.cos(a)), y = cy + (float) (ring * step * Math.sin(a));
                canvas.drawCircle(x, y, step * (color == selectedColor ? 0.6f : 0.4f), paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        int ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / (radius() / (density - 1))));
        int dots = Math.max(1, ring * 6);
        float angle = Math.round(((float) Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360 / (360f / dots)) * (360f / dots);
        setSelectedColor(colorAt(ring, angle));
        for (OnColorChangedListener listener : colorChangedListeners) listener.onColorChanged(selectedColor);
        for (OnColorSelectedListener listener : colorSelectedListeners) listener.onColorSelected(selectedColor);
        return true;
    }
}
