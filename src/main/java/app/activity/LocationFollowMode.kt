package app.activity

// Whether the map camera stays where the user dragged it, follows the fixes, or follows them turned
// by their bearing.
enum class LocationFollowMode {
    NONE,
    FOLLOW,
    FOLLOW_WITH_HEADING,
}
