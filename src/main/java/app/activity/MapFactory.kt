package app.activity

// Who draws the map.
enum class MapFactory {
    GOOGLE,
    AMAP,
}
