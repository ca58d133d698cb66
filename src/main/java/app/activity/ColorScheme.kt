package app.activity

// The style of the speed-limit sign: the round European sign or the US one.
enum class ColorScheme {
    DEFAULT,
    US,
}
