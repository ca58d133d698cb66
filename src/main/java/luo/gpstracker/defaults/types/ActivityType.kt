package luo.gpstracker.defaults.types

import luo.gpstracker.R

/**
 * The kind of journey. Stored by name in journey_summary.activityType and in the settings, so a
 * renamed constant reads back as CAR.
 */
enum class ActivityType(val iconRes: Int) {
    WALKING(R.drawable.ic_walking),
    RUNNING(R.drawable.ic_running),
    CYCLING(R.drawable.ic_cycling),
    MOTORCYCLE(R.drawable.ic_motorcycle),
    CAR(R.drawable.ic_car),
    TRAIN(R.drawable.ic_train),
    AIRPLANE(R.drawable.ic_airplane),
    SHIP(R.drawable.ic_ship)
}
