package tracker.floating.permission;

import android.content.Context;
import android.provider.Settings;

/** The permission to draw over other apps, which the floating window needs. */
public class FloatPermissionManager {
    private static final FloatPermissionManager instance = new FloatPermissionManager();

    public static FloatPermissionManager getInstance() {
        return instance;
    }

    public boolean hasPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
