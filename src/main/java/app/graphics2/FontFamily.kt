package app.graphics2

// The app's bundled typefaces that the gauge layouts name; the font files are not in the tree, so
// text falls back to the default family.
enum class FontFamily {
    BW_MODELICA_REGULAR,
    EURAL_BLACK_DB_NORMAL,
}
