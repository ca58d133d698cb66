package app.layout.params

// Where a gauge sits: a full dial (DOWN, UP) or one half of the twin layout (LEFT, RIGHT).
// Callers choose by ordinal: 0 and 2 draw mirrored, 1 and 3 do not. rotation turns a dial whose
// 270° scale starts at 135° (gap at the bottom) so that its gap faces the other way.
enum class SpeedometerLayoutType(val rotation: Float) {
    DOWN(0f),
    LEFT(-90f),
    UP(180f),
    RIGHT(90f),
}
