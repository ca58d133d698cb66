package app.layout.params

// Where a gauge sits: a full dial (DOWN, UP) or one half of the twin layout (LEFT, RIGHT).
// Callers choose by ordinal: 0 and 2 draw mirrored, 1 and 3 do not.
enum class SpeedometerLayoutType {
    DOWN,
    LEFT,
    UP,
    RIGHT,
}
