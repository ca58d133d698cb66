package luo.gpstracker.defaults.types

// What a journey was made by.
enum class ActivityType {
    CAR,
    MOTORCYCLE,
    CYCLING,
    WALKING,
    RUNNING,
    TRAIN,
    SHIP,
    AIRPLANE,
}
