/*
 * Backs AppDatabase by building each DAO implementation on first request through Kotlin's default
 * synchronized lazy, passing this database to its constructor, so later getter calls return that
 * same instance. e hands the names journey_summary, track_data and daily_summary to i_2 along with
 * empty shadow-table and view maps. f returns an AppDatabaseSchemaDelegate bound to this database,
 * while d and l both return empty collections.
 */
package luo.gpstracker.db

import dao.DailySummaryDao
import dao.JourneyDao
import dao.TrackDataDao

import database.AppDatabaseSchemaDelegate

import f6.a0_2
import f6.i_2

import hh.r_2

import java.util.ArrayList
import java.util.LinkedHashMap

import kotlin.reflect.KClass

class AppDatabase_Impl : AppDatabase() {
    private val journeyDao = lazy<JourneyDao> {
        JourneyDao_Impl(this)
    }
    private val trackDataDao = lazy<TrackDataDao> {
        TrackDataDao_Impl(this)
    }
    private val dailySummaryDao = lazy<DailySummaryDao> {
        DailySummaryDao_Impl(this)
    }

    override fun d(autoMigrationSpecs: LinkedHashMap<*, *>): List<*> {
        return ArrayList<Any?>()
    }

    override fun e(): i_2 {
        val shadowTablesMap = LinkedHashMap<String, String>()
        val viewTables = LinkedHashMap<String, MutableSet<String>>()
        return i_2(this, shadowTablesMap, viewTables, "journey_summary", "track_data", "daily_summary")
    }

    override fun f(): a0_2 = AppDatabaseSchemaDelegate(this)

    override fun l(): Set<*> = mutableSetOf<Any?>()

    /**
     * All three DAO classes map to the same r_2.a value, and the map is built fresh on every call.
     */
    override fun n(): LinkedHashMap<*, *> {
        val typeConvertersMap = LinkedHashMap<KClass<*>, Any>()
        typeConvertersMap[JourneyDao::class] = r_2.a
        typeConvertersMap[TrackDataDao::class] = r_2.a
        typeConvertersMap[DailySummaryDao::class] = r_2.a
        return typeConvertersMap
    }

    override fun getDailySummaryDao(): DailySummaryDao = dailySummaryDao.value

    override fun getJourneyDao(): JourneyDao = journeyDao.value

    override fun getTrackDataDao(): TrackDataDao = trackDataDao.value
}
