package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import luo.gpstracker.db.entity.TrackData

/**
 * track_data: the path of each journey's track file. Rows go with their journey (ON DELETE CASCADE).
 */
@Dao
interface TrackDataDao {
    @Insert
    suspend fun insertTrackData(trackData: TrackData): Long

    // 行程的数据文件路径
    @Query("SELECT dataPath FROM track_data WHERE journeyId = :journeyId LIMIT 1")
    suspend fun getDataPath(journeyId: Long): String?
}
