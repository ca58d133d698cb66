package luo.gpstracker.db

import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import dao.DailySummaryDao
import dao.JourneyDao
import dao.TrackDataDao

/**
 * The journey database and its DAOs. The database is a singleton: every request shares one Room
 * instance over the database file.
 */
@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    @Provides
    @Singleton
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
