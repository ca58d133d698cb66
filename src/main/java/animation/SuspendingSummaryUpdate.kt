/*
 * Wraps one daily-summary change as a suspend function. Kind 0 calls
 * DailySummaryUpdater.removeFromDailySummary and every other kind calls addToDailySummary, each
 * with owner, primaryId, scale and the three further ids in the same order.
 */
package animation

class SuspendingSummaryUpdate(
    val owner: DailySummaryUpdater,
    val primaryId: Long,
    val scale: Float,
    val secondId: Long,
    val thirdId: Long,
    val fourthId: Long,
    val kind: Int,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Constructing the object calls nothing; the update runs only when invoke is called from a
        // coroutine.
        when (this.kind) {
            0 -> {
                DailySummaryUpdater.removeFromDailySummary(
                    this.owner,
                    this.primaryId,
                    scale,
                    this.secondId,
                    this.thirdId,
                    this.fourthId,
                )
            }

            else -> {
                DailySummaryUpdater.addToDailySummary(
                    this.owner,
                    this.primaryId,
                    scale,
                    this.secondId,
                    this.thirdId,
                    this.fourthId,
                )
            }
        }
    }
}
