/*
 * Describes the Room schema for journeys, their track files and daily totals, and checks an
 * existing database against it. The first string passed to a0_2 is the same identity hash that a
 * writes into room_master_table. Method a creates the tables in dependency order. Method d enables
 * foreign keys before handing the connection to the database. Method g builds each table's
 * expected columns, foreign keys and indices, and compares them table by table with what r_2.A
 * reads from the connection.
 */
package database

import android.support.v4.media.session.b_2
import f6.a0_2
import f6.z_2
import luo.gpstracker.db.AppDatabase_Impl
import app.ui5.r_2
import r6.a_2
import app.util2.c_2
import app.dispatch.f_2
import java.util.LinkedHashMap
import java.util.LinkedHashSet

class AppDatabaseSchemaDelegate(
    val database: AppDatabase_Impl
) : a0_2(
    2,
    "dc17d05c88323192999939b5c8973383",
    "0c16e1f0b00c5fed8f9c1d8e734384a7"
) {
    // Creates all tables and indices and records the identity hash
    override fun a(connection: a_2) {
        // Flag columns such as isViewed and isFavorite are stored as INTEGER; startAddress and
        // endAddress are the only columns without NOT NULL, so only they may hold null.
        c_2.u(connection, "CREATE TABLE IF NOT EXISTS `journey_summary` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `startLatitude` REAL NOT NULL, `startLongitude` REAL NOT NULL, `endLatitude` REAL NOT NULL, `endLongitude` REAL NOT NULL, `startAddress` TEXT, `endAddress` TEXT, `distance` REAL NOT NULL, `totalTime` INTEGER NOT NULL, `pausedTime` INTEGER NOT NULL, `maxSpeed` REAL NOT NULL, `avgSpeed` REAL NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `activityType` TEXT NOT NULL, `recordTime` INTEGER NOT NULL, `isViewed` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `deviceModel` TEXT NOT NULL, `isMainlandChinaData` INTEGER NOT NULL, `isLatestOfDay` INTEGER NOT NULL, `localStartOfDayUtc` INTEGER NOT NULL)")
        // localStartOfDayUtc is the same day key that daily_summary uses as its primary key, and
        // this index lets lookups by that column avoid a full table scan.
        c_2.u(connection, "CREATE INDEX IF NOT EXISTS `index_journey_summary_localStartOfDayUtc` ON `journey_summary` (`localStartOfDayUtc`)")
        // journey_summary must already exist because track_data references it; ON DELETE CASCADE
        // removes a journey's track_data rows when the journey is deleted, but only while foreign
        // keys are enabled, which d does on open.
        c_2.u(connection, "CREATE TABLE IF NOT EXISTS `track_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `journeyId` INTEGER NOT NULL, `dataPath` TEXT NOT NULL, FOREIGN KEY(`journeyId`) REFERENCES `journey_summary`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        c_2.u(connection, "CREATE INDEX IF NOT EXISTS `index_track_data_journeyId` ON `track_data` (`journeyId`)")
        // The primary key allows one row per localStartOfDayUtc value; this table is linked to
        // journey_summary only by equal values, with no foreign key.
        c_2.u(connection, "CREATE TABLE IF NOT EXISTS `daily_summary` (`localStartOfDayUtc` INTEGER NOT NULL, `totalDistanceDaily` REAL NOT NULL, `totalTimeDaily` INTEGER NOT NULL, `totalRecordTimeDaily` INTEGER NOT NULL, `totalPausedTimeDaily` INTEGER NOT NULL, PRIMARY KEY(`localStartOfDayUtc`))")
        c_2.u(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id 42 with INSERT OR REPLACE keeps a single row that is overwritten on each
        // run; the hash must equal the first string given to the superclass.
        c_2.u(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dc17d05c88323192999939b5c8973383')")
    }

    // Drops all tables
    override fun b(connection: a_2) {
        // IF EXISTS lets these drops run when some or all of the tables are absent.
        c_2.u(connection, "DROP TABLE IF EXISTS `journey_summary`")
        c_2.u(connection, "DROP TABLE IF EXISTS `track_data`")
        c_2.u(connection, "DROP TABLE IF EXISTS `daily_summary`")
    }

    override fun c(connection: a_2) {
    }

    // On open: enables foreign keys and hands the connection to the database
    override fun d(connection: a_2) {
        // SQLite leaves foreign key enforcement off on each new connection, so this must run on
        // every open for the track_data cascade to apply.
        c_2.u(connection, "PRAGMA foreign_keys = ON")
        database.s(connection)
    }

    override fun e(connection: a_2) {
    }

    override fun f(connection: a_2) {
        f_2.y(connection)
    }

    // Compares each table's schema in the database with the expected one
    override fun g(connection: a_2): z_2 {
        // In each n6.h the leading 1 marks the primary key column and the boolean mirrors NOT NULL
        // in the CREATE statement, so only startAddress and endAddress pass false; the empty set
        // means no foreign keys.
        val journeySummaryExpected = n6.k_2(
            "journey_summary",
            LinkedHashMap<String, n6.h>().apply {
                put("id", n6.h(1, "id", "INTEGER", null, true, 1))
                put("startTime", n6.h(0, "startTime", "INTEGER", null, true, 1))
                put("endTime", n6.h(0, "endTime", "INTEGER", null, true, 1))
                put("startLatitude", n6.h(0, "startLatitude", "REAL", null, true, 1))
                put("startLongitude", n6.h(0, "startLongitude", "REAL", null, true, 1))
                put("endLatitude", n6.h(0, "endLatitude", "REAL", null, true, 1))
                put("endLongitude", n6.h(0, "endLongitude", "REAL", null, true, 1))
                put("startAddress", n6.h(0, "startAddress", "TEXT", null, false, 1))
                put("endAddress", n6.h(0, "endAddress", "TEXT", null, false, 1))
                put("distance", n6.h(0, "distance", "REAL", null, true, 1))
                put("totalTime", n6.h(0, "totalTime", "INTEGER", null, true, 1))
                put("pausedTime", n6.h(0, "pausedTime", "INTEGER", null, true, 1))
                put("maxSpeed", n6.h(0, "maxSpeed", "REAL", null, true, 1))
                put("avgSpeed", n6.h(0, "avgSpeed", "REAL", null, true, 1))
                put("title", n6.h(0, "title", "TEXT", null, true, 1))
                put("description", n6.h(0, "description", "TEXT", null, true, 1))
                put("activityType", n6.h(0, "activityType", "TEXT", null, true, 1))
                put("recordTime", n6.h(0, "recordTime", "INTEGER", null, true, 1))
                put("isViewed", n6.h(0, "isViewed", "INTEGER", null, true, 1))
                put("isFavorite", n6.h(0, "isFavorite", "INTEGER", null, true, 1))
                put("deviceModel", n6.h(0, "deviceModel", "TEXT", null, true, 1))
                put("isMainlandChinaData", n6.h(0, "isMainlandChinaData", "INTEGER", null, true, 1))
                put("isLatestOfDay", n6.h(0, "isLatestOfDay", "INTEGER", null, true, 1))
                put("localStartOfDayUtc", n6.h(0, "localStartOfDayUtc", "INTEGER", null, true, 1))
            },
            LinkedHashSet<n6.i_2>(),
            LinkedHashSet<n6.j>().apply {
                // The index is not unique (false) and covers one column in ascending order,
                // matching the CREATE INDEX in a.
                add(n6.j("index_journey_summary_localStartOfDayUtc", false, b_2.H("localStartOfDayUtc"), b_2.H("ASC")))
            }
        )
        val journeySummaryActual = r_2.A(connection, "journey_summary")
        // At the first mismatch the check stops and reports the entity class with the expected and
        // found descriptions; later tables are not examined.
        if (!journeySummaryExpected.equals(journeySummaryActual)) {
            return z_2(
                "journey_summary(luo.gpstracker.db.entity.JourneySummary).\n Expected:\n" + journeySummaryExpected + "\n Found:\n" + journeySummaryActual,
                false
            )
        }
        val trackDataExpected = n6.k_2(
            "track_data",
            LinkedHashMap<String, n6.h>().apply {
                put("id", n6.h(1, "id", "INTEGER", null, true, 1))
                put("journeyId", n6.h(0, "journeyId", "INTEGER", null, true, 1))
                put("dataPath", n6.h(0, "dataPath", "TEXT", null, true, 1))
            },
            LinkedHashSet<n6.i_2>().apply {
                // The arguments mirror the CREATE statement: parent table, ON DELETE CASCADE, ON
                // UPDATE NO ACTION, child column journeyId, parent column id.
                add(n6.i_2("journey_summary", "CASCADE", "NO ACTION", b_2.H("journeyId"), b_2.H("id")))
            },
            LinkedHashSet<n6.j>().apply {
                add(n6.j("index_track_data_journeyId", false, b_2.H("journeyId"), b_2.H("ASC")))
            }
        )
        val trackDataActual = r_2.A(connection, "track_data")
        if (!trackDataExpected.equals(trackDataActual)) {
            return z_2(
                "track_data(luo.gpstracker.db.entity.TrackData).\n Expected:\n" + trackDataExpected + "\n Found:\n" + trackDataActual,
                false
            )
        }
        val dailySummaryExpected = n6.k_2(
            "daily_summary",
            LinkedHashMap<String, n6.h>().apply {
                put("localStartOfDayUtc", n6.h(1, "localStartOfDayUtc", "INTEGER", null, true, 1))
                put("totalDistanceDaily", n6.h(0, "totalDistanceDaily", "REAL", null, true, 1))
                put("totalTimeDaily", n6.h(0, "totalTimeDaily", "INTEGER", null, true, 1))
                put("totalRecordTimeDaily", n6.h(0, "totalRecordTimeDaily", "INTEGER", null, true, 1))
                put("totalPausedTimeDaily", n6.h(0, "totalPausedTimeDaily", "INTEGER", null, true, 1))
            },
            LinkedHashSet<n6.i_2>(),
            LinkedHashSet<n6.j>()
        )
        val dailySummaryActual = r_2.A(connection, "daily_summary")
        // This point is reached only after the first two tables matched, so success with a null
        // message is returned only when all three match.
        if (dailySummaryExpected.equals(dailySummaryActual)) {
            return z_2(
                null,
                true
            )
        } else {
            return z_2(
                "daily_summary(luo.gpstracker.db.entity.DailySummary).\n Expected:\n" + dailySummaryExpected + "\n Found:\n" + dailySummaryActual,
                false
            )
        }
    }
}
