package app.activity

// Whether the location tab's map camera follows the fixes (turned by their bearing) or stays where
// the user dragged it.
enum class LocationFollowMode {
    NONE,
    FOLLOW_WITH_HEADING,
}
