/*
 * Runs a SummaryQuery for one timestamp through UiHelpers.runInTransaction, choosing the target
 * and argument by variant. Only variant 0 returns the call's result; other variants return Unit.
 */
package app.journey4

import animation.AnimationHost
import animation.Canvas2
import animation.SummaryQuery
import app.dispatch.UiHelpers

class TimestampedUpdate(
    private val owner: JourneyViewModel,
    private val timestamp: Long,
    private val variant: Int
) {
    suspend fun invoke(): Any? {
        when (variant) {
            // Uses the AnimationHost host instead of the Canvas2 database, passes true, false
            // where the others pass false, true, and lets exceptions propagate.
            0 -> return UiHelpers.runInTransaction(
                (owner.repository.c as AnimationHost).host,
                SummaryQuery(
                    timestamp,
                    7
                ),
                true,
                false
            )
            // Variant 1 passes 3 and any other non-zero variant passes 5. An Exception is
            // swallowed, so the caller gets Unit either way.
            1 -> try {
                UiHelpers.runInTransaction(
                    (owner.repository.b as Canvas2).database,
                    SummaryQuery(timestamp, 3),
                    false,
                    true
                )
            } catch (e: Exception) {
                // Failures of this update are ignored.
            }
            else -> try {
                UiHelpers.runInTransaction(
                    (owner.repository.b as Canvas2).database,
                    SummaryQuery(timestamp, 5),
                    false,
                    true
                )
            } catch (e: Exception) {
                // Failures of this update are ignored.
            }
        }
        return Unit
    }
}
