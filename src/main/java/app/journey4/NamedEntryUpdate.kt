/*
 * Writes a string with its timestamp through UiHelpers.runInTransaction on the repository's
 * Canvas2 database, wrapped in a TextUpdate whose last argument depends on variant.
 */
package app.journey4

import animation.Canvas2
import animation.TextUpdate
import app.dispatch.UiHelpers

class NamedEntryUpdate(
    private val owner: JourneyViewModel,
    private val timestamp: Long,
    private val value: String,
    private val variant: Int
) {
    suspend fun invoke() {
        // Only variant 0 passes 0; every other variant, including negative ones, passes 1.
        when (variant) {
            0 -> UiHelpers.runInTransaction(
                (owner.repository.b as Canvas2).database,
                TextUpdate(
                    value,
                    timestamp,
                    0
                ),
                false,
                true
            )
            else -> UiHelpers.runInTransaction(
                (owner.repository.b as Canvas2).database,
                TextUpdate(
                    value,
                    timestamp,
                    1
                ),
                false,
                true
            )
        }
    }
}
