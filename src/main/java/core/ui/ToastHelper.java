package core.ui;

import android.content.Context;
import android.widget.Toast;

/** A toast; duration 0 is short, 1 long (Toast's own values). */
public class ToastHelper {
    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
