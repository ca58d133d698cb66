/*
 * The Room database with three entity tables and one DAO getter per table. JourneyTypeConverters
 * converts field types that the columns cannot hold directly.
 */
package luo.gpstracker.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import dao.DailySummaryDao
import dao.JourneyDao
import dao.TrackDataDao
import database.JourneyTypeConverters
import luo.gpstracker.db.entity.DailySummary
import luo.gpstracker.db.entity.JourneySummary
import luo.gpstracker.db.entity.TrackData

/**
 * The journey database "gps-tracker-database", schema version 2.
 */
@Database(entities = [JourneySummary::class, TrackData::class, DailySummary::class], version = 2, exportSchema = false)
@TypeConverters(JourneyTypeConverters::class)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room generates the implementation of each getter.
     */
    abstract fun getJourneyDao(): JourneyDao
    abstract fun getTrackDataDao(): TrackDataDao
    abstract fun getDailySummaryDao(): DailySummaryDao
}
