package common.view.speed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;

import core.app.AppSettings;

/**
 * Draws the car dashboard's speedometer: an arc of 270 degrees lit up to the speed's share of the
 * gauge's top speed (nine times the range chosen for the unit), the speed in the chosen unit and the
 * unit. The speed is white while it comes from GPS, grey otherwise.
 */
public class SpeedViewDraw {
    /** km/h. */
    public volatile float speed;
    public volatile boolean speedFromGps;
    public volatile boolean needRedraw;
    public volatile boolean paused;
    public final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public float unitFactor = 1f;
    public String unitLabel = "km/h";
    public float maxSpeed = 180f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void applyDisplaySettings(AppSettings settings) {
        unitFactor = settings.speedUnitFactor;
        unitLabel = settings.speedUnitLabel;
        int range = settings.speedUnit == 2 ? settings.mphRange : settings.speedUnit == 3 ? settings.knotRange : settings.kmhRange;
        maxSpeed = range * 9f;
        needRedraw = true;
    }

    public void draw(Canvas canvas, int width, int height) {
        float shown = speed * unitFactor;
        float size = Math.min(width, height);
        float stroke = size / 14f;
        RectF arc = new RectF((width - size) / 2 + stroke, (height - size) / 2 + stroke,
                (width + size) / 2 - stroke, (height + size) / 2 - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.DKGRAY);
        canvas.drawArc(arc, 135, 270, false, paint);
        paint.setColor(Color.rgb(0, 200, 255));
        canvas.drawArc(arc, 135, 270 * Math.min(shown / maxSpeed, 1f), false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(speedFromGps ? Color.WHITE : Color.GRAY);
        paint.setTextSize(size / 3.5f);
        canvas.drawText(String.valueOf(Math.round(shown)), width / 2f, height / 2f + size / 10f, paint);
        paint.setTextSize(size / 12f);
        canvas.drawText(unitLabel, width / 2f, height / 2f + size / 4f, paint);
    }
}
