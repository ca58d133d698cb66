package tracker.prefs;

import android.content.Context;
import android.graphics.Point;

import androidx.datastore.preferences.core.Preferences;

import app.flow.SettingsRepository;

/**
 * The floating window's settings, as the app's settings hold them (the overlay's keys in DataStore
 * "user_defaults"): size in dp (100 is full size), opacity 0-255, colour, and one position.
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
}
