package lib.common;

import android.content.Context;
import android.util.Log;

import core.ui.ToastHelper;

/** The track screens' toasts, and their events written to the log (the app sends no analytics). */
public class UiUtils {
    public static void showToast(Context context, String text, int duration) {
        ToastHelper.show(context, text, duration);
    }

    public static void showToastRes(Context context, int textId, int duration) {
        ToastHelper.show(context, context.getString(textId), duration);
    }

    public static void logEvent(String event) {
        Log.i("UiUtils", event);
    }
}
