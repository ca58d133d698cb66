package tracker.floating;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import luo.gpstracker.R;
import tracker.prefs.FloatPrefs;

/**
 * The floating speed window: the speed over its unit and a bar of the gauge's share, shown above
 * other apps at the stored position, in the stored size, opacity and colour.
 */
public class FloatSpeedView {
    public final Context context;
    public final WindowManager windowManager;
    public final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    public final View rootView;
    public final TextView speedText;
    public final TextView unitText;
    public final ProgressBar speedBar;
    public Point position;

    public FloatSpeedView(Context context, Point position) {
        this.context = context;
        this.position = position;
        windowManager = context.getSystemService(WindowManager.class);
        rootView = LayoutInflater.from(context).inflate(R.layout.float_speed_view, null);
        speedText = rootView.findViewById(R.id.tv_float_speed);
        unitText = rootView.findViewById(R.id.tv_float_unit);
        speedBar = rootView.findViewById(R.id.pb_float_speed);
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = position.x;
        params.y = position.y;
        applyPreferences();
        windowManager.addView(rootView, params);
        setSpeed(0, 0);
    }

    /** Size, opacity and colour as the settings hold them now. */
    public void applyPreferences() {
        float size = FloatPrefs.getFloatSize(context);
        int color = FloatPrefs.getFloatColor(context);
        speedText.setTextSize(48 * size);
        unitText.setTextSize(14 * size);
        speedText.setTextColor(color);
        unitText.setTextColor(color);
        speedBar.setProgressTintList(android.content.res.ColorStateList.valueOf(color));
        rootView.setAlpha(FloatPrefs.getFloatOpacity(context) / 100f);
        if (rootView.isAttachedToWindow()) windowManager.updateViewLayout(rootView, params);
    }

    public void setSpeed(int speed, float percent) {
        speedText.setText(String.valueOf(speed));
        speedBar.setProgress(Math.round(percent));
    }

    /** Moves the window to a position. */
    public void moveTo(Point position) {
        this.position = position;
        params.x = position.x;
        params.y = position.y;
        if (rootView.isAttachedToWindow()) windowManager.updateViewLayout(rootView, params);
    }
}
