// Moved out of JourneyQuery.kt, where R8 had merged them with the import's file filters (24: a
// journey backup file, else: a GPX file) and callbacks (25, 26), which build there; they wait in
// build/left-out.txt (group 4):
// - 0 to 4, 20: the journey list's and counters' queries as Room's generated DAO code (Room makes
//   them again from dao/JourneyDao.kt): the journeys and detail jobs.
// - 7: Google Drive's query by file extension; 22: File::isFile (backup job).
// - 13, 14: the coil image's error and loading logs (the Google sign-in avatar, backup job).
// - 5, 6, 8 to 12, 15 to 19, 21, 23, 27, 28 and the secondary constructor: library lambdas.
package animation

import android.support.v4.media.session.b_2
import android.util.Log
import database.JourneyTypeConverters
import luo.gpstracker.db.entity.JourneySummary
import r6.a_2
import r6.c_2
import java.io.File

/**
 * Every instance runs one body chosen by kind on each call. Kinds 15 and 16 pass a fresh
 * JourneyQuery(17), which turns any Int into 0, to the t.h0_2 helpers.
 */
class JourneyQuery(val kind: Int) : (Any?) -> Any? {

    // Each kind selects one query or callback handled by this shared function object
    override fun invoke(obj: Any?): Any? {
        // Kinds 0 to 28, apart from those left out above, are matched explicitly; any other kind
        // falls through to the File check at the end.
        return when (kind) {
            0 -> {
                val connection = obj as a_2
                // COUNT(*) without GROUP BY yields one row, so the 0 branch is taken only when U()
                // returns false; the Long count is narrowed with toInt.
                val statement = connection.Z("SELECT COUNT(*) FROM journey_summary WHERE isViewed = 0")
                try {
                    if (statement.U()) {
                        statement.getLong(0).toInt()
                    } else {
                        0
                    }
                } finally {
                    // close sits in finally in every database kind here, so the statement is
                    // released whether the read returns or throws.
                    statement.close()
                }
            }
            1 -> {
                val connection = obj as a_2
                // COALESCE makes an empty table sum to 0.0 instead of NULL. The Double is narrowed
                // to Float, so large totals lose digits: 12345678.9 becomes 1.2345679E7.
                val statement = connection.Z("SELECT COALESCE(SUM(distance), 0.0) FROM journey_summary")
                try {
                    if (statement.U()) {
                        statement.getDouble(0).toFloat()
                    } else {
                        0f
                    }
                } finally {
                    statement.close()
                }
            }
            2 -> {
                val connection = obj as a_2
                // The same pattern applies to recordTime, which is kept as a Long; an empty table
                // gives 0.
                val statement = connection.Z("SELECT COALESCE(SUM(recordTime), 0) FROM journey_summary")
                try {
                    if (statement.U()) {
                        statement.getLong(0)
                    } else {
                        0L
                    }
                } finally {
                    statement.close()
                }
            }
            3 -> {
                val connection = obj as a_2
                // Rows come newest first by startTime. Column positions are looked up by name
                // once, before the loop, and reused for every row.
                val statement = connection.Z("SELECT * FROM journey_summary ORDER BY startTime DESC")
                try {
                    val columnIndexOrThrow = b_2.u(statement, "id")
                    val columnIndexOrThrow2 = b_2.u(statement, "startTime")
                    val columnIndexOrThrow3 = b_2.u(statement, "endTime")
                    val columnIndexOrThrow4 = b_2.u(statement, "startLatitude")
                    val columnIndexOrThrow5 = b_2.u(statement, "startLongitude")
                    val columnIndexOrThrow6 = b_2.u(statement, "endLatitude")
                    val columnIndexOrThrow7 = b_2.u(statement, "endLongitude")
                    val columnIndexOrThrow8 = b_2.u(statement, "startAddress")
                    val columnIndexOrThrow9 = b_2.u(statement, "endAddress")
                    val columnIndexOrThrow10 = b_2.u(statement, "distance")
                    val columnIndexOrThrow11 = b_2.u(statement, "totalTime")
                    val columnIndexOrThrow12 = b_2.u(statement, "pausedTime")
                    val columnIndexOrThrow13 = b_2.u(statement, "maxSpeed")
                    val columnIndexOrThrow14 = b_2.u(statement, "avgSpeed")
                    val columnIndexOrThrow15 = b_2.u(statement, "title")
                    val columnIndexOrThrow16 = b_2.u(statement, "description")
                    val columnIndexOrThrow17 = b_2.u(statement, "activityType")
                    val columnIndexOrThrow18 = b_2.u(statement, "recordTime")
                    val columnIndexOrThrow19 = b_2.u(statement, "isViewed")
                    val columnIndexOrThrow20 = b_2.u(statement, "isFavorite")
                    val columnIndexOrThrow21 = b_2.u(statement, "deviceModel")
                    val columnIndexOrThrow22 = b_2.u(statement, "isMainlandChinaData")
                    val columnIndexOrThrow23 = b_2.u(statement, "isLatestOfDay")
                    val columnIndexOrThrow24 = b_2.u(statement, "localStartOfDayUtc")
                    val arrayList = ArrayList<JourneySummary>()
                    while (statement.U()) {
                        val j = statement.getLong(columnIndexOrThrow)
                        val j2 = statement.getLong(columnIndexOrThrow2)
                        val j3 = statement.getLong(columnIndexOrThrow3)
                        val d = statement.getDouble(columnIndexOrThrow4)
                        val d2 = statement.getDouble(columnIndexOrThrow5)
                        val d3 = statement.getDouble(columnIndexOrThrow6)
                        val d4 = statement.getDouble(columnIndexOrThrow7)
                        // The two address columns are checked for NULL before the JSON converter
                        // is called; title, description and deviceModel are read with L without
                        // that check.
                        val fromJsonToParsedAddress = JourneyTypeConverters.fromJsonToParsedAddress(
                            if (statement.isNull(columnIndexOrThrow8)) null else statement.L(columnIndexOrThrow8)
                        )
                        val fromJsonToParsedAddress2 = JourneyTypeConverters.fromJsonToParsedAddress(
                            if (statement.isNull(columnIndexOrThrow9)) null else statement.L(columnIndexOrThrow9)
                        )
                        val f = statement.getDouble(columnIndexOrThrow10).toFloat()
                        val j4 = statement.getLong(columnIndexOrThrow11)
                        val j5 = statement.getLong(columnIndexOrThrow12)
                        val f2 = statement.getDouble(columnIndexOrThrow13).toFloat()
                        val f3 = statement.getDouble(columnIndexOrThrow14).toFloat()
                        val str = statement.L(columnIndexOrThrow15)
                        val str2 = statement.L(columnIndexOrThrow16)
                        val activityType = JourneyTypeConverters.toActivityType(statement.L(columnIndexOrThrow17))
                        val j6 = statement.getLong(columnIndexOrThrow18)
                        // Integer columns become Booleans by testing for non-zero, so 0 is false
                        // and 1 or 2 are true; the same rule fills the last three flag arguments
                        // below.
                        val z = statement.getLong(columnIndexOrThrow19).toInt() != 0
                        val z2 = statement.getLong(columnIndexOrThrow20).toInt() != 0
                        // Arguments are passed by position in the column order above, so any
                        // change to JourneySummary's constructor order has to be matched here.
                        arrayList.add(JourneySummary(
                            j, j2, j3, d, d2, d3, d4,
                            fromJsonToParsedAddress, fromJsonToParsedAddress2, f, j4, j5, f2, f3,
                            str, str2, activityType, j6, z, z2,
                            statement.L(columnIndexOrThrow21),
                            statement.getLong(columnIndexOrThrow22).toInt() != 0,
                            statement.getLong(columnIndexOrThrow23).toInt() != 0,
                            statement.getLong(columnIndexOrThrow24)
                        ))
                    }
                    arrayList
                } finally {
                    statement.close()
                }
            }
            4 -> {
                val connection = obj as a_2
                val statement = connection.Z("SELECT COUNT(*) FROM journey_summary")
                try {
                    if (statement.U()) {
                        statement.getLong(0).toInt()
                    } else {
                        0
                    }
                } finally {
                    statement.close()
                }
            }
            5 -> {
                // Random value in the range [65536, Int.MAX_VALUE)
                val random = xh.d_2.b.a().nextInt(2147418112) + 65536
                random
            }
            // True only when the input is null; any non-null value gives false.
            6 -> obj == null
            8 -> {
                // Kinds 8 and 9 return true for any sb.i_2 and throw ClassCastException for
                // anything else, including null.
                obj as sb.i_2
                true
            }
            9 -> {
                obj as sb.i_2
                true
            }
            10 -> {
                // Kind 10 throws for a non-Int and otherwise returns null; kind 17 below returns 0
                // for any Int.
                obj as Int
                null
            }
            11 -> {
                val ordered = obj as List<*>
                // Reads the first two list elements as Numbers; a list with fewer than two
                // elements throws IndexOutOfBoundsException.
                d0.u_2(
                    (ordered[0] as Number).toInt(),
                    (ordered[1] as Number).toInt()
                )
            }
            12 -> {
                obj as e0.p0_2?
                Unit
            }
            13 -> {
                val state = obj as z7.d_2
                // Kinds 13 and 14 only log the state under the same tag and return Unit.
                Log.d("CircularImageWithPlaceholder", "onError: $state")
                Unit
            }
            14 -> {
                val state = obj as z7.e_2
                Log.d("CircularImageWithPlaceholder", "onLoading: $state")
                Unit
            }
            15 -> {
                obj as t.n_2
                // Kinds 15 and 16 differ only in calling d or f of t.h0_2.
                t.h0_2.d(JourneyQuery(17))
            }
            16 -> {
                obj as t.n_2
                t.h0_2.f(JourneyQuery(17))
            }
            17 -> {
                obj as Int
                0
            }
            18 -> {
                obj as c_2
                Unit
            }
            19 -> {
                val statement = obj as c_2
                statement.U()
            }
            20 -> {
                val statement = obj as c_2
                // Collects the first column of every row as an Int until U() returns false, then
                // passes the whole list to hb.f_2.t; no rows give an empty list.
                val ids = ih.h<Int>()
                while (statement.U()) {
                    ids.add(statement.getLong(0).toInt())
                }
                hb.f_2.t(ids)
            }
            // A null input, or any element that is not an fi.x_2, gives null.
            21 -> {
                val element = obj as kh.f_2?
                if (element is fi.x_2) element else null
            }
            22 -> (obj as File).isFile
            // Formats one byte as two lowercase hex digits. Formatter treats a negative Byte as
            // unsigned, so 10 gives 0a and -1 gives ff.
            23 -> String.format("%02x", obj as Byte)
            27 -> {
                (obj as u2.k_2).f(u2.u_2.e, Unit)
                Unit
            }
            28 -> {
                obj as lf.d_2
                0
            }
            else -> {
                val file = obj as File
                // Accepts only existing regular files whose text after the last dot is gpx in any
                // case. track.GPX passes, track.gpx.bak does not because its extension is bak, and
                // a directory named x.gpx fails isFile.
                file.isFile && file.extension.equals("gpx", ignoreCase = true)
            }
        }
    }

    /**
     * The index and source arguments are not stored. An instance made this way behaves as kind 12,
     * which checks that its input is an e0.p0_2 or null and returns Unit.
     */
    constructor(index: Int, source: d0.n_2) : this(12)
}

