package core.util;

/** Guards the View screens' buttons against a second tap of the same view within half a second. */
public class ClickUtils {
    private static final long INTERVAL_MS = 500;
    private static int lastId;
    private static long lastTime;

    /** A second tap of any view within half a second. */
    public static boolean isFastClick() {
        return isRepeatedClick(0);
    }

    public static boolean isRepeatedClick(int viewId) {
        long now = android.os.SystemClock.uptimeMillis();
        boolean repeated = viewId == lastId && now - lastTime < INTERVAL_MS;
        lastId = viewId;
        lastTime = now;
        return repeated;
    }
}
