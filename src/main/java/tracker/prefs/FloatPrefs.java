package tracker.prefs;

import android.content.Context;
import android.graphics.Point;
import android.preference.PreferenceManager;

import androidx.datastore.preferences.core.Preferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.flow.SettingsRepository;

/**
 * The floating window's settings, as the app's settings hold them (the overlay's keys in DataStore
 * "user_defaults"): size in dp (100 is full size), opacity 0-255, colour, and one position; and
 * the apps whose coming to the front shows the window (default SharedPreferences).
 */
public class FloatPrefs {
    private static Preferences prefs(Context context) {
        return FloatPrefsKt.read(context);
    }

    private static int get(Context context, Preferences.Key<Integer> key, int fallback) {
        Integer value = prefs(context).get(key);
        return value != null ? value : fallback;
    }

    public static float getFloatSize(Context context) {
        return get(context, SettingsRepository.Companion.getOverlaySpeedSize(), 100) / 100f;
    }

    /** Percent. */
    public static int getFloatOpacity(Context context) {
        return get(context, SettingsRepository.Companion.getOverlaySpeedAlpha(), 204) * 100 / 255;
    }

    public static int getFloatColor(Context context) {
        return get(context, SettingsRepository.Companion.getOverlaySpeedColor(), 0xFF00FFFF);
    }

    /** The stored position; the settings keep one for both orientations. */
    public static Point getFloatPosition(Context context, int orientation) {
        return new Point(get(context, SettingsRepository.Companion.getOverlaySpeedPositionX(), 0),
                get(context, SettingsRepository.Companion.getOverlaySpeedPositionY(), 0));
    }

    public static void setFloatSize(Context context, int percent) {
        FloatPrefsKt.write(context, SettingsRepository.Companion.getOverlaySpeedSize(), percent);
    }

    /** Percent, stored as the alpha that reads back as the same percent. */
    public static void setFloatOpacity(Context context, int percent) {
        FloatPrefsKt.write(context, SettingsRepository.Companion.getOverlaySpeedAlpha(), (percent * 255 + 99) / 100);
    }

    public static void setFloatColor(Context context, int color) {
        FloatPrefsKt.write(context, SettingsRepository.Companion.getOverlaySpeedColor(), color);
    }

    /** The package names of the apps chosen to show the window when they open. */
    public static List<String> getMonitoredPackages(Context context) {
        return new ArrayList<>(PreferenceManager.getDefaultSharedPreferences(context)
                .getStringSet("float_speed_monitored_packages", Collections.<String>emptySet()));
    }

    public static boolean containsPackage(List<String> packages, String packageName) {
        return packages.contains(packageName);
    }
}
