/*
 * Writes one timestamped value through UiHelpers.runInTransaction on the Canvas2 database held by
 * the owner's repository, choosing the operation by variant. Because invoke is a suspend function,
 * it must be called from a coroutine.
 */
package app.journey4

import animation.AddressUpdate
import animation.Canvas2
import animation.DrawLambda
import app.dispatch.UiHelpers
import luo.gpstracker.defaults.types.ActivityType
import luo.gpstracker.location.geocoding.ParsedAddress

class ActivityUpdate(
    private val owner: JourneyViewModel,
    private val timestamp: Long,
    private val value: Any,
    private val variant: Int
) {
    suspend fun invoke() {
        // Variants 0 and 1 differ only in the last AddressUpdate argument (1 versus 0). Every
        // other variant, such as 2 or -1, takes the ActivityType branch. The value cast must match
        // the variant, or invoke throws ClassCastException.
        when (variant) {
            0 -> UiHelpers.runInTransaction(
                (owner.repository.b as Canvas2).database,
                AddressUpdate(
                    value as ParsedAddress,
                    timestamp,
                    1
                ),
                false,
                true
            )
            1 -> UiHelpers.runInTransaction(
                (owner.repository.b as Canvas2).database,
                AddressUpdate(
                    value as ParsedAddress,
                    timestamp,
                    0
                ),
                false,
                true
            )
            else -> UiHelpers.runInTransaction(
                (owner.repository.b as Canvas2).database,
                DrawLambda(
                    value as ActivityType,
                    timestamp,
                    0
                ),
                false,
                true
            )
        }
    }
}
