/*
 * Reads the saved language name from the private "user_prefs" preferences, maps it to a locale
 * through AppLanguage, and writes that locale into the context's resource configuration so that
 * later string lookups use it.
 */
package common.locale;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import app.activity.AppLanguage;

/** The language the user chose (user_prefs/language, as MainActivity reads it) for the View screens. */
public class LocaleHelper {
    public static Locale getLocale(Context context) {
        String name = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).getString("language", "DEFAULT");
        Locale locale = AppLanguage.valueOf(name == null ? "DEFAULT" : name).getLocale();
        // An AppLanguage with no locale of its own gives null here, and the device's default
        // locale is used instead.
        return locale != null ? locale : Locale.getDefault();
    }

    @SuppressWarnings("deprecation")
    public static void updateLocale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(getLocale(context));
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}
