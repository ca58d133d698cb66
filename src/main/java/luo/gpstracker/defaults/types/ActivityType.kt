package luo.gpstracker.defaults.types

import luo.gpstracker.R

/**
 * The kind of journey. Stored by name in journey_summary.activityType and in the settings, so a
 * renamed constant reads back as CAR.
 */
enum class ActivityType(val iconRes: Int, val displayNameRes: Int) {
    WALKING(R.drawable.ic_walking, R.string.walking),
    RUNNING(R.drawable.ic_running, R.string.running),
    CYCLING(R.drawable.ic_cycling, R.string.cycling),
    MOTORCYCLE(R.drawable.ic_motorcycle, R.string.motorcycle),
    CAR(R.drawable.ic_car, R.string.car),
    TRAIN(R.drawable.ic_train, R.string.train),
    AIRPLANE(R.drawable.ic_airplane, R.string.airplane),
    SHIP(R.drawable.ic_ship, R.string.ship)
}
