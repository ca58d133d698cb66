package core.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's size in pixels and pixel to dp conversion, for the ad slots. */
public class ScreenUtils {
    /** Width and height in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static float pxToDp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
