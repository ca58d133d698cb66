/*
 * Room result row holding every JourneySummary column through @Embedded, plus two daily totals.
 */
package database

import androidx.room.Embedded
import luo.gpstracker.db.entity.JourneySummary

data class JourneyWithDailySummary (
    @Embedded
    val journeySummary: JourneySummary,
    val totalDistanceDaily: Float,
    val totalRecordTimeDaily: Long
)
