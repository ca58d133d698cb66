package luo.gpstracker.defaults.types

/**
 * The kind of journey. Stored by name in journey_summary.activityType and in the settings, so a
 * renamed constant reads back as CAR.
 */
enum class ActivityType {
    WALKING,
    RUNNING,
    CYCLING,
    MOTORCYCLE,
    CAR,
    TRAIN,
    AIRPLANE,
    SHIP
}
