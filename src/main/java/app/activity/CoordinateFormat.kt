package app.activity

// How coordinates are written: decimal degrees or degrees, minutes and seconds.
enum class CoordinateFormat {
    DECIMAL,
    DMS,
}
