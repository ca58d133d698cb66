package core.util;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import common.tracker.ui.DarkModeUtil;

/** Sets a screen's icon; a tinted icon is drawn dark on the light theme and light on the dark one. */
public class IconUtils {
    public static void setIcon(Context context, ImageView view, boolean tint, int drawableId) {
        view.setImageResource(drawableId);
        if (tint) {
            view.setColorFilter(DarkModeUtil.INSTANCE.isDarkMode(context) ? Color.WHITE : Color.BLACK);
        }
    }
}
