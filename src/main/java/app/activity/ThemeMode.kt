package app.activity

enum class ThemeMode {
    SYSTEM,
    LIGHT,
    DARK;

    companion object {
        // SYSTEM follows the system's dark flag; LIGHT and DARK override it.
        @JvmStatic
        fun resolveDark(themeMode: ThemeMode, systemDark: Boolean): Boolean = when (themeMode) {
            SYSTEM -> systemDark
            LIGHT -> false
            DARK -> true
        }
    }
}
