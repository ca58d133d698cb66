package luo.gpstracker.db

import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import dao.DailySummaryDao
import dao.JourneyDao
import dao.TrackDataDao

/**
 * The journey database and its DAOs. The database is not scoped: each request builds a new Room
 * instance over the same database file name.
 */
@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    @Provides
    fun createDatabase(@ApplicationContext context: Context): AppDatabase {//Room  数据库
        return Room.databaseBuilder(
            context,
            AppDatabase::class.java,
            "gps-tracker-database"
        ).build()
    }

    @Provides
    fun provideJourneyDao(database: AppDatabase): JourneyDao = database.getJourneyDao()

    @Provides
    fun provideTrackDataDao(database: AppDatabase): TrackDataDao = database.getTrackDataDao()

    @Provides
    fun provideDailySummaryDao(database: AppDatabase): DailySummaryDao = database.getDailySummaryDao()
}
