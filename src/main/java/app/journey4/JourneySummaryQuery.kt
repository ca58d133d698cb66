/*
 * Collects a flow over the journey_summary table of the repository's Canvas2 database into a
 * SummaryCollector that shares this owner and variant.
 */
package app.journey4

import animation.Canvas2
import animation.JourneyQuery
import app.dispatch.UiHelpers

class JourneySummaryQuery(private val owner: JourneyViewModel, private val variant: Int) {
    suspend fun invoke() {
        // Maps variant to the JourneyQuery kind: 0 gives 0, 1 gives 4, 2 gives 1, and any other
        // value gives 2.
        val kind = when (variant) {
            0 -> 0
            1 -> 4
            2 -> 1
            else -> 2
        }
        UiHelpers.createTableFlow(
            (owner.repository.b as Canvas2).database,
            false,
            arrayOf("journey_summary"),
            JourneyQuery(kind)
        ).collect(
            SummaryCollector(
                owner,
                variant
            )
        )
    }
}
