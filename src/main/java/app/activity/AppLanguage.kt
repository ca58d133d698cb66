package app.activity

import android.content.Context
import java.util.Locale

// The languages the user can choose; DEFAULT follows the system and carries no locale.
enum class AppLanguage(val locale: Locale?, val displayName: String) {
    DEFAULT(null, ""),
    ENGLISH(Locale.ENGLISH, "English"),
    CHINESE_SIMPLIFIED(Locale.SIMPLIFIED_CHINESE, "简体中文"),
    CHINESE_TRADITIONAL(Locale.TRADITIONAL_CHINESE, "繁體中文"),
    JAPANESE(Locale.JAPANESE, "日本語"),
    KOREAN(Locale.KOREAN, "한국어"),
    FRENCH(Locale.FRENCH, "Français"),
    GERMAN(Locale.GERMAN, "Deutsch"),
    SPANISH(Locale("es"), "Español"),
    RUSSIAN(Locale("ru"), "Русский"),
    ARABIC(Locale("ar"), "العربية");

    companion object {
        // The locale of the language saved in user_prefs, or the device's when none is chosen.
        @JvmStatic
        fun getLocale(context: Context): Locale {
            val name = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
                .getString("language", DEFAULT.name) ?: DEFAULT.name
            return valueOf(name).locale ?: Locale.getDefault()
        }

        @JvmStatic
        fun locale(context: Context): Locale = getLocale(context)
    }
}
