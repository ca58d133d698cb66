package app.activity

enum class MapType {
    NORMAL,
    SATELLITE,
    TERRAIN,
    HYBRID,
}
