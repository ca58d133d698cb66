/*
 * Maps a free-text activity name, ignoring case, to an ActivityType, so "Boat" gives SHIP; any
 * unrecognised string, including an empty one, falls back to WALKING.
 */
package app.activity

import luo.gpstracker.defaults.types.ActivityType

object ActivityTypeParser {
    fun parseActivityType(activityTypeStr: String): ActivityType {
        return when (activityTypeStr.lowercase()) {
            "car" -> ActivityType.CAR
            "boat" -> ActivityType.SHIP
            "walk" -> ActivityType.WALKING
            "run" -> ActivityType.RUNNING
            "bike" -> ActivityType.CYCLING
            "plane" -> ActivityType.AIRPLANE
            else -> {
                ActivityType.WALKING
            } // Default fallback
        }
    }
}
